// Stand-in for the host client API (not served by any registry): the game session.
package net.unethicalite.api.game;

import net.runelite.api.GameState;
import standin.Scene;

public final class Game
{
    private Game()
    {
    }

    public static GameState getState()
    {
        return Scene.get().gameState;
    }

    /**
     * State jumps straight to the login screen here; a real logout takes effect later.
     */
    public static void logout()
    {
        Scene scene = Scene.get();
        scene.record("logout", null, null);
        scene.gameState = GameState.LOGIN_SCREEN;
    }
}
