// Stand-in for the host client API (not served by any registry): an item lying on the ground.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import standin.Scene;
import standin.SceneEntity;

public class TileItem extends SceneEntity implements Locatable
{
    private final int quantity;
    private final WorldPoint location;

    public TileItem(int id, int quantity, String name, WorldPoint location, String... actions)
    {
        super(id, name, actions);
        this.quantity = quantity;
        this.location = location;
    }

    public int getQuantity()
    {
        return quantity;
    }

    @Override
    public WorldPoint getWorldLocation()
    {
        return location;
    }

    /** The item's tile while it lies in the scene, else null. */
    public Tile getTile()
    {
        return Scene.get().items.contains(this) ? new Tile(location) : null;
    }

    @Override
    public String toString()
    {
        return "TileItem(" + getId() + ", " + getName() + " x" + quantity + " at " + location + ")";
    }
}
