// Stand-in for the host client API (not served by any registry): a projectile was fired.
package net.runelite.api.events;

import net.runelite.api.Projectile;

public class ProjectileSpawned
{
    private final Projectile projectile;

    public ProjectileSpawned(Projectile projectile)
    {
        this.projectile = projectile;
    }

    public Projectile getProjectile()
    {
        return projectile;
    }
}
