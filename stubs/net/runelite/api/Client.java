// Stand-in for the host client API (not served by any registry): the game client.
package net.runelite.api;

import java.awt.Canvas;

public interface Client
{
    Player getLocalPlayer();

    WorldView getTopLevelWorldView();

    void setShowMouseCross(boolean show);

    Canvas getCanvas();

    int getKeyboardIdleTicks();

    int getMouseIdleTicks();

    GameState getGameState();

    int getVarbitValue(int varbit);

    int getTickCount();

    int getTotalLevel();
}
