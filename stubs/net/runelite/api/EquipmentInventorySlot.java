// Stand-in for the host client API (not served by any registry): equipment slots.
package net.runelite.api;

public enum EquipmentInventorySlot
{
    /**
     * Ordinals here are not RuneLite's slot indices; LEGS is 6 here, 7 there.
     */
    HEAD, CAPE, AMULET, WEAPON, BODY, SHIELD, LEGS, GLOVES, BOOTS, RING, AMMO
}
