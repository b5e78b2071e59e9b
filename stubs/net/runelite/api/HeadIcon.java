// Stand-in for the host client API (not served by any registry): overhead icons; an NPC's overhead icon value is the ordinal.
package net.runelite.api;

public enum HeadIcon
{
    MELEE, RANGED, MAGIC, RETRIBUTION, SMITE, REDEMPTION
}
