// Stand-in for the host client API (not served by any registry): anything with a world location.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.ScenePoint;

public interface Locatable
{
    WorldPoint getWorldLocation();

    default int distanceTo(Locatable other)
    {
        return getWorldLocation().distanceTo(other.getWorldLocation());
    }

    default int distanceTo(WorldPoint point)
    {
        return getWorldLocation().distanceTo(point);
    }

    /** The scene coordinates of this entity's tile. */
    default Point menuPoint()
    {
        ScenePoint p = ScenePoint.fromWorld(getWorldLocation());
        return new Point(p.getX(), p.getY());
    }
}
