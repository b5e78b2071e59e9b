// Stand-in for the host client API (not served by any registry): an object on a tile (game object or ground object).
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import standin.SceneEntity;

public abstract class TileObject extends SceneEntity implements Locatable
{
    private final WorldPoint location;

    protected TileObject(int id, String name, WorldPoint location, String... actions)
    {
        super(id, name, actions);
        this.location = location;
    }

    @Override
    public WorldPoint getWorldLocation()
    {
        return location;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "(" + getId() + ", " + getName() + " at " + location + ")";
    }
}
