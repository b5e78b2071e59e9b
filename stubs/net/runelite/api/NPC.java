// Stand-in for the host client API (not served by any registry): a non-player character.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class NPC extends Actor
{
    private final NPCComposition composition;

    public NPC(int id, String name, WorldPoint location, String... actions)
    {
        super(id, name, location, actions);
        composition = new NPCComposition(this);
    }

    @Override
    public void setSize(int size)
    {
        super.setSize(size);
    }

    /** Overhead icons as HeadIcon ordinals; null for none. */
    public void setOverheadIcons(short... icons)
    {
        composition.setRsOverheadIcons(icons);
    }

    public NPCComposition getComposition()
    {
        return composition;
    }
}
