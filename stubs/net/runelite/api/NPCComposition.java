// Stand-in for the host client API (not served by any registry): an NPC's definition.
package net.runelite.api;

import net.runelite.rs.api.RSNPCComposition;

public class NPCComposition implements RSNPCComposition
{
    private final NPC npc;
    private short[] overheadIcons;

    public NPCComposition(NPC npc)
    {
        this.npc = npc;
    }

    public int getId()
    {
        return npc.getId();
    }

    public String getName()
    {
        return npc.getName();
    }

    public String[] getActions()
    {
        return npc.getActions();
    }

    @Override
    public short[] getRsOverheadIcons()
    {
        return overheadIcons;
    }

    public void setRsOverheadIcons(short[] overheadIcons)
    {
        this.overheadIcons = overheadIcons;
    }
}
