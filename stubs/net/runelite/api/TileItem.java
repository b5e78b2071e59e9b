// Stand-in for the host client API (not served by any registry): an item lying on the ground.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.Interactable;
import standin.Scene;

public class TileItem implements Locatable, Interactable
{
    private final int id;
    private final int quantity;
    private final String name;
    private final WorldPoint location;
    private final String[] actions;

    public TileItem(int id, int quantity, String name, WorldPoint location, String... actions)
    {
        this.id = id;
        this.quantity = quantity;
        this.name = name;
        this.location = location;
        this.actions = actions;
    }

    @Override
    public int getId()
    {
        return id;
    }

    public int getQuantity()
    {
        return quantity;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String[] getActions()
    {
        return actions;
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
        return "TileItem(" + id + ", " + name + " x" + quantity + " at " + location + ")";
    }
}
