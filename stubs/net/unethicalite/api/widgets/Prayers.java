// Stand-in for the host client API (not served by any registry): the prayer book.
package net.unethicalite.api.widgets;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import standin.Scene;

public final class Prayers
{
    // The overhead prayers: the game keeps one of them on at a time
    private static final Set<Prayer> OVERHEADS = EnumSet.of(Prayer.PROTECT_FROM_MAGIC, Prayer.PROTECT_FROM_MISSILES,
            Prayer.PROTECT_FROM_MELEE, Prayer.RETRIBUTION, Prayer.REDEMPTION, Prayer.SMITE);

    private Prayers()
    {
    }

    public static boolean isEnabled(Prayer prayer)
    {
        return Scene.get().prayers.contains(prayer);
    }

    /**
     * Prayer points are not checked here, unlike the game, where a prayer cannot be turned on at
     * zero points.
     */
    public static void toggle(Prayer prayer)
    {
        Scene scene = Scene.get();
        scene.record("toggle", String.valueOf(prayer), null);
        // Only the overheads are made exclusive here; in the game, turning on a prayer such as
        // Piety also turns off the attack, strength and defence prayers it overlaps, which this
        // stub leaves on.
        if (!scene.prayers.remove(prayer) && prayer != null)
        {
            if (OVERHEADS.contains(prayer))
            {
                scene.prayers.removeAll(OVERHEADS);
            }
            scene.prayers.add(prayer);
        }
    }

    /** Turns on exactly the given prayers. */
    public static void flick(List<Prayer> prayers)
    {
        Scene scene = Scene.get();
        scene.record("flick", String.valueOf(prayers), null);
        Set<Prayer> on = EnumSet.noneOf(Prayer.class);
        for (Prayer prayer : prayers)
        {
            if (prayer != null)
            {
                on.add(prayer);
            }
        }
        scene.prayers.retainAll(on);
        scene.prayers.addAll(on);
    }

    public static void disableAll()
    {
        Scene scene = Scene.get();
        scene.record("disableAll", null, null);
        scene.prayers.clear();
    }

    public static boolean anyActive()
    {
        return !Scene.get().prayers.isEmpty();
    }

    public static int getPoints()
    {
        return Scene.get().boostedLevels.getOrDefault(Skill.PRAYER, 0);
    }

    public static List<Prayer> getRangePrayers()
    {
        return best(new Prayer[] {Prayer.RIGOUR, Prayer.EAGLE_EYE, Prayer.HAWK_EYE, Prayer.SHARP_EYE}, 74, 44, 26, 8);
    }

    public static List<Prayer> getMagePrayers()
    {
        return best(new Prayer[] {Prayer.AUGURY, Prayer.MYSTIC_MIGHT, Prayer.MYSTIC_LORE, Prayer.MYSTIC_WILL}, 77, 45, 27, 9);
    }

    public static List<Prayer> getMeleePrayer()
    {
        if (level() >= 70)
        {
            return List.of(Prayer.PIETY);
        }
        List<Prayer> prayers = new ArrayList<>();
        if (level() >= 31)
        {
            prayers.add(Prayer.ULTIMATE_STRENGTH);
        }
        if (level() >= 34)
        {
            prayers.add(Prayer.INCREDIBLE_REFLEXES);
        }
        return prayers;
    }

    private static int level()
    {
        return Scene.get().levels.getOrDefault(Skill.PRAYER, 1);
    }

    /** The best of the prayers (best first, with their required levels) that the real prayer level allows. */
    private static List<Prayer> best(Prayer[] prayers, int... levels)
    {
        for (int i = 0; i < prayers.length; i++)
        {
            if (level() >= levels[i])
            {
                return new ArrayList<>(List.of(prayers[i]));
            }
        }
        return new ArrayList<>();
    }
}
