// Stand-in for the host client API (not served by any registry): the client, backed by the current standin.Scene.
package standin;

import java.awt.Canvas;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import net.runelite.api.GameState;
import net.runelite.api.Player;
import net.runelite.api.WorldView;
import net.runelite.rs.api.RSClient;

public class SceneClient implements RSClient
{
    private static boolean dispatcherInstalled;
    private final Canvas canvas = new SceneCanvas();

    public SceneClient()
    {
        installDispatcher();
    }

    /**
     * A headless canvas has no focus, so AWT drops its key events; this dispatcher records them and
     * hands them to the canvas's key listeners instead.
     */
    private static synchronized void installDispatcher()
    {
        if (dispatcherInstalled)
        {
            return;
        }
        dispatcherInstalled = true;
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e ->
        {
            if (!(e.getSource() instanceof SceneCanvas))
            {
                return false;
            }
            SceneCanvas source = (SceneCanvas) e.getSource();
            String kind = e.getID() == KeyEvent.KEY_PRESSED ? "pressed" : e.getID() == KeyEvent.KEY_RELEASED ? "released" : "typed";
            int code = e.getID() == KeyEvent.KEY_TYPED ? KeyEvent.getExtendedKeyCodeForChar(e.getKeyChar()) : e.getKeyCode();
            source.scene.record("keyPress", KeyEvent.getKeyText(code), kind);
            for (KeyListener listener : source.getKeyListeners())
            {
                if (e.getID() == KeyEvent.KEY_PRESSED)
                {
                    listener.keyPressed(e);
                }
                else if (e.getID() == KeyEvent.KEY_RELEASED)
                {
                    listener.keyReleased(e);
                }
                else
                {
                    listener.keyTyped(e);
                }
            }
            return true;
        });
    }

    // Key events reach the scene of the client they were sent to, even when they come late
    private static class SceneCanvas extends Canvas
    {
        private static final long serialVersionUID = 1L;
        private final transient Scene scene = Scene.get();
    }

    @Override
    public boolean isTesting()
    {
        return false;
    }

    @Override
    public Player getLocalPlayer()
    {
        return Scene.get().local;
    }

    @Override
    public WorldView getTopLevelWorldView()
    {
        return new WorldView(Scene.get().blocked);
    }

    @Override
    public void setShowMouseCross(boolean show)
    {
        Scene.get().showMouseCross = show;
    }

    @Override
    public Canvas getCanvas()
    {
        return canvas;
    }

    @Override
    public int getKeyboardIdleTicks()
    {
        // This count stays at whatever the scene holds; in the game client it climbs each tick
        // without key input and drops to zero on a key press, and nothing here does either.
        return Scene.get().keyboardIdleTicks;
    }

    @Override
    public int getMouseIdleTicks()
    {
        return Scene.get().mouseIdleTicks;
    }

    @Override
    public GameState getGameState()
    {
        return Scene.get().gameState;
    }

    @Override
    public int getVarbitValue(int varbit)
    {
        return Scene.get().varbits.getOrDefault(varbit, 0);
    }

    @Override
    public int getTickCount()
    {
        return Scene.get().tick;
    }

    @Override
    public int getTotalLevel()
    {
        return Scene.get().getTotalLevel();
    }
}
