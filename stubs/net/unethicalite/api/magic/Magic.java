// Stand-in for the host client API (not served by any registry): spell casting.
package net.unethicalite.api.magic;

import standin.Scene;

public final class Magic
{
    private Magic()
    {
    }

    public static boolean canCast(Spell spell)
    {
        return spell != null && spell.canCast();
    }

    /**
     * Only recorded here, even when the spell cannot be cast.
     */
    public static void cast(Spell spell)
    {
        Scene.get().record("cast", String.valueOf(spell), null);
    }
}
