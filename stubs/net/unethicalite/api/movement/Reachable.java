// Stand-in for the host client API (not served by any registry): tile reachability.
package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldPoint;
import standin.Scene;

public final class Reachable
{
    private Reachable()
    {
    }

    public static boolean isObstacle(WorldPoint point)
    {
        return Scene.get().blocked.contains(point);
    }
}
