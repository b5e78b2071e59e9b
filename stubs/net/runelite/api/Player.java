// Stand-in for the host client API (not served by any registry): a player.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class Player extends Actor
{
    private boolean moving;

    public Player(String name, WorldPoint location, String... actions)
    {
        super(-1, name, location, actions);
    }

    public boolean isMoving()
    {
        return moving;
    }

    public void setMoving(boolean moving)
    {
        this.moving = moving;
    }
}
