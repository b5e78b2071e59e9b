// Stand-in for the host client API (not served by any registry): shared nearest-entity search for the entity APIs.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.Locatable;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import standin.Scene;

final class Nearest
{
    private Nearest()
    {
    }

    /** The matching entity closest to the point (the first in list order on ties); with no point, the first match. */
    static <T extends Locatable> T find(List<T> entities, WorldPoint from, Predicate<? super T> filter)
    {
        T best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (T entity : entities)
        {
            if (!filter.test(entity))
            {
                continue;
            }
            int distance = from == null ? 0 : from.distanceTo(entity.getWorldLocation());
            if (best == null || distance < bestDistance)
            {
                best = entity;
                bestDistance = distance;
            }
        }
        return best;
    }

    static WorldPoint localLocation()
    {
        Player local = Scene.get().local;
        return local == null ? null : local.getWorldLocation();
    }

    static boolean hasId(int id, int... ids)
    {
        for (int i : ids)
        {
            if (i == id)
            {
                return true;
            }
        }
        return false;
    }
}
