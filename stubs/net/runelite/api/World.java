// Stand-in for the host client API (not served by any registry): a game world in the world list.
package net.runelite.api;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class World
{
    public enum Type
    {
        ALL_PK, PVP_ARENA, LEAGUE, TOURNAMENT, QUEST_SPEEDRUN, SKILL_TOTAL
    }

    private final int id;
    private final boolean members;
    private final int location;
    private final String activity;
    private final Set<Type> types = EnumSet.noneOf(Type.class);

    public World(int id, boolean members, int location, String activity, Type... types)
    {
        this.id = id;
        this.members = members;
        this.location = location;
        this.activity = activity;
        this.types.addAll(List.of(types));
    }

    public int getId()
    {
        return id;
    }

    public boolean isMembers()
    {
        return members;
    }

    public int getLocation()
    {
        return location;
    }

    public String getActivity()
    {
        return activity;
    }

    public boolean isAllPkWorld()
    {
        return types.contains(Type.ALL_PK);
    }

    public boolean isPvpArena()
    {
        return types.contains(Type.PVP_ARENA);
    }

    public boolean isLeague()
    {
        return types.contains(Type.LEAGUE);
    }

    public boolean isTournament()
    {
        return types.contains(Type.TOURNAMENT);
    }

    public boolean isQuestSpeedRun()
    {
        return types.contains(Type.QUEST_SPEEDRUN);
    }

    public boolean isSkillTotal()
    {
        return types.contains(Type.SKILL_TOTAL);
    }

    @Override
    public String toString()
    {
        return "World(" + id + ")";
    }
}
