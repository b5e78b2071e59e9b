// Stand-in for the host client API (not served by any registry): an object on a tile (game object or ground object).
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.Interactable;

public abstract class TileObject implements Locatable, Interactable
{
    private final int id;
    private final String name;
    private final WorldPoint location;
    private String[] actions;

    protected TileObject(int id, String name, WorldPoint location, String... actions)
    {
        this.id = id;
        this.name = name;
        this.location = location;
        this.actions = actions;
    }

    @Override
    public int getId()
    {
        return id;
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

    public void setActions(String... actions)
    {
        this.actions = actions;
    }

    @Override
    public WorldPoint getWorldLocation()
    {
        return location;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "(" + id + ", " + name + " at " + location + ")";
    }
}
