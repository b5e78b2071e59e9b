// Stand-in for the host client API (not served by any registry): spellbooks and their spells.
package net.unethicalite.api.magic;

import net.runelite.api.Skill;
import standin.Scene;

public enum SpellBook
{
    STANDARD, ANCIENT, LUNAR, ARCEUUS;

    public static SpellBook getCurrent()
    {
        return Scene.get().spellbook;
    }

    public enum Standard implements Spell
    {
        HIGH_LEVEL_ALCHEMY(55);

        private final int level;

        Standard(int level)
        {
            this.level = level;
        }

        @Override
        public int getLevel()
        {
            return level;
        }

        /** On the standard book, with the magic level, and runes (not modelled) allowing it via Scene.canCast. */
        @Override
        public boolean canCast()
        {
            Scene scene = Scene.get();
            return scene.spellbook == STANDARD && scene.boostedLevels.getOrDefault(Skill.MAGIC, 1) >= level && scene.canCast;
        }
    }
}
