// Stand-in for the host client API (not served by any registry): the world list and world hopper.
package net.unethicalite.api.game;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.World;
import standin.Scene;

public final class Worlds
{
    private Worlds()
    {
    }

    public static boolean isHopperOpen()
    {
        return Scene.get().hopperOpen;
    }

    public static void openHopper()
    {
        Scene scene = Scene.get();
        scene.record("openHopper", null, null);
        scene.hopperOpen = true;
    }

    public static World getCurrentWorld()
    {
        return Scene.get().world;
    }

    /** A random world among the matching ones, or null when none match. */
    public static World getRandom(Predicate<World> filter)
    {
        Scene scene = Scene.get();
        List<World> matches = scene.worlds.stream().filter(filter).collect(Collectors.toList());
        return matches.isEmpty() ? null : matches.get(scene.random.nextInt(matches.size()));
    }

    /**
     * The world changes at once here; a real hop takes time to load.
     */
    public static void hopTo(World world)
    {
        Scene scene = Scene.get();
        scene.record("hop", world == null ? "null" : String.valueOf(world.getId()), null);
        if (world != null)
        {
            scene.world = world;
        }
    }
}
