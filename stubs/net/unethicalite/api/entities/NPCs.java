// Stand-in for the host client API (not served by any registry): NPCs in the scene.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import standin.Scene;

public final class NPCs
{
    private NPCs()
    {
    }

    public static List<NPC> getAll(Predicate<NPC> filter)
    {
        return Scene.get().npcs.stream().filter(filter).collect(Collectors.toList());
    }

    public static List<NPC> getAll(int... ids)
    {
        return getAll(npc -> Nearest.hasId(npc.getId(), ids));
    }

    public static NPC getNearest(Predicate<NPC> filter)
    {
        return Nearest.find(Scene.get().npcs, Nearest.localLocation(), filter);
    }

    public static NPC getNearest(WorldPoint from, Predicate<NPC> filter)
    {
        return Nearest.find(Scene.get().npcs, from, filter);
    }
}
