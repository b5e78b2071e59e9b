// Stand-in for the host client API (not served by any registry): base of NPCs and players.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import standin.SceneEntity;

public abstract class Actor extends SceneEntity implements Locatable
{
    private WorldPoint location;
    private int size = 1;
    private Actor interacting;
    private boolean dead;
    private int animation = -1;

    protected Actor(int id, String name, WorldPoint location, String... actions)
    {
        super(id, name, actions);
        this.location = location;
    }

    @Override
    public WorldPoint getWorldLocation()
    {
        return location;
    }

    public void setWorldLocation(WorldPoint location)
    {
        this.location = location;
    }

    public int getSize()
    {
        return size;
    }

    protected void setSize(int size)
    {
        this.size = size;
    }

    /** The tiles covered: the location tile as south-west corner, size x size. */
    public WorldArea getWorldArea()
    {
        return new WorldArea(location.getX(), location.getY(), size, size, location.getPlane());
    }

    public Actor getInteracting()
    {
        return interacting;
    }

    public void setInteracting(Actor interacting)
    {
        this.interacting = interacting;
    }

    public boolean isDead()
    {
        return dead;
    }

    public void setDead(boolean dead)
    {
        this.dead = dead;
    }

    public int getAnimation()
    {
        return animation;
    }

    public void setAnimation(int animation)
    {
        this.animation = animation;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "(" + label() + " at " + location + ")";
    }
}
