// Stand-in for the host client API (not served by any registry): objects in the scene.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.TileObject;
import standin.Scene;

public final class TileObjects
{
    private TileObjects()
    {
    }

    public static List<TileObject> getAll(Predicate<TileObject> filter)
    {
        return Scene.get().objects.stream().filter(filter).collect(Collectors.toList());
    }

    public static List<TileObject> getAll(int... ids)
    {
        return getAll(o -> Nearest.hasId(o.getId(), ids));
    }

    public static TileObject getNearest(Predicate<TileObject> filter)
    {
        return Nearest.find(Scene.get().objects, Nearest.localLocation(), filter);
    }

    public static TileObject getNearest(int... ids)
    {
        return getNearest(o -> Nearest.hasId(o.getId(), ids));
    }
}
