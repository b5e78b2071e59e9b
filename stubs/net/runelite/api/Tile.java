// Stand-in for the host client API (not served by any registry): one scene tile.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import standin.Scene;

public class Tile implements Locatable
{
    private final WorldPoint location;

    public Tile(WorldPoint location)
    {
        this.location = location;
    }

    @Override
    public WorldPoint getWorldLocation()
    {
        return location;
    }

    public GroundObject getGroundObject()
    {
        for (TileObject o : Scene.get().objects)
        {
            if (o instanceof GroundObject && location.equals(o.getWorldLocation()))
            {
                return (GroundObject) o;
            }
        }
        return null;
    }
}
