package app.prayer;

import java.util.function.Predicate;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;

/**
 * The demi-bosses of the maze, by their crystalline and corrupted NPC ids (the low ends of the
 * monster ranges in NpcIds), with the prayer against their attack, its reach and their drop.
 */
public enum Boss
{
    BEAR(NpcIds.primaryNpcMinId, NpcIds.secondaryNpcMinId, Prayer.PROTECT_FROM_MELEE, 1, Ingredient.SPIKE),
    DARK_BEAST(NpcIds.primaryMidMinId, NpcIds.secondaryMidMinId, Prayer.PROTECT_FROM_MISSILES, 8, Ingredient.BOWSTRING),
    DRAGON(NpcIds.primaryHighMinId, NpcIds.secondaryHighMinId, Prayer.PROTECT_FROM_MAGIC, 8, Ingredient.CRYSTAL_ORB);

    private final int crystallineId;
    private final int corruptedId;
    private final Prayer prayer;
    private final int range;
    private final Ingredient drop;

    Boss(int crystallineId, int corruptedId, Prayer prayer, int range, Ingredient drop)
    {
        this.crystallineId = crystallineId;
        this.corruptedId = corruptedId;
        this.prayer = prayer;
        this.range = range;
        this.drop = drop;
    }

    public static Boss forNpcId(int id)
    {
        for (Boss boss : values())
        {
            if (boss.crystallineId == id || boss.corruptedId == id)
            {
                return boss;
            }
        }
        return null;
    }

    public boolean matches(NPC npc)
    {
        return npc != null && forNpcId(npc.getId()) == this;
    }

    public Predicate<NPC> getNpcFilter()
    {
        return this::matches;
    }

    public Prayer getPrayer()
    {
        return prayer;
    }

    public int getRange()
    {
        return range;
    }

    public Ingredient getDrop()
    {
        return drop;
    }
}
