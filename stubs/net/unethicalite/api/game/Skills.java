// Stand-in for the host client API (not served by any registry): skill levels.
package net.unethicalite.api.game;

import net.runelite.api.Skill;
import standin.Scene;

public final class Skills
{
    private Skills()
    {
    }

    public static int getLevel(Skill skill)
    {
        return Scene.get().levels.getOrDefault(skill, 1);
    }

    public static int getBoostedLevel(Skill skill)
    {
        return Scene.get().boostedLevels.getOrDefault(skill, 1);
    }
}
