// Stand-in for the host client API (not served by any registry): items on the ground.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.TileItem;
import standin.Scene;

public final class TileItems
{
    private TileItems()
    {
    }

    public static List<TileItem> getAll(Predicate<TileItem> filter)
    {
        return Scene.get().items.stream().filter(filter).collect(Collectors.toList());
    }
}
