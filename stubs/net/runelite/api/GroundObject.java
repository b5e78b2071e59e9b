// Stand-in for the host client API (not served by any registry): a ground object (floor decoration); Tile.getGroundObject() returns it for its tile.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class GroundObject extends TileObject
{
    public GroundObject(int id, String name, WorldPoint location, String... actions)
    {
        super(id, name, location, actions);
    }
}
