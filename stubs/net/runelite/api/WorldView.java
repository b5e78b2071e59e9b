// Stand-in for the host client API (not served by any registry): a view of the scene; here it knows which tiles block sight and movement.
package net.runelite.api;

import java.util.Set;

import net.runelite.api.coords.WorldPoint;

public class WorldView
{
    private final Set<WorldPoint> blocked;

    public WorldView(Set<WorldPoint> blocked)
    {
        this.blocked = blocked;
    }

    public boolean isBlocked(WorldPoint point)
    {
        return blocked.contains(point);
    }
}
