// Stand-in for the host client API (not served by any registry): a hitsplat landed on an actor.
package net.runelite.api.events;

import net.runelite.api.Actor;

/**
 * No hitsplat, unlike RuneLite's HitsplatApplied.
 */
public class HitsplatApplied
{
    private final Actor actor;

    public HitsplatApplied(Actor actor)
    {
        this.actor = actor;
    }

    public Actor getActor()
    {
        return actor;
    }
}
