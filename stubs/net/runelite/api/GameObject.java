// Stand-in for the host client API (not served by any registry): a game object (wall-less scenery such as a table or a door).
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class GameObject extends TileObject
{
    public GameObject(int id, String name, WorldPoint location, String... actions)
    {
        super(id, name, location, actions);
    }
}
