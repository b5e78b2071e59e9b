// Stand-in for the host client API (not served by any registry): a projectile in flight.
package net.runelite.api;

public class Projectile
{
    private final int id;
    private final Actor interacting;

    public Projectile(int id, Actor interacting)
    {
        this.id = id;
        this.interacting = interacting;
    }

    public int getId()
    {
        return id;
    }

    /** The actor the projectile is flying at, or null. */
    public Actor getInteracting()
    {
        return interacting;
    }
}
