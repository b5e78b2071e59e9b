// Stand-in for the host client API (not served by any registry): the injected NPC definition interface.
package net.runelite.rs.api;

public interface RSNPCComposition
{
    /** Overhead icons as HeadIcon ordinals, or null when the NPC shows none. */
    short[] getRsOverheadIcons();
}
