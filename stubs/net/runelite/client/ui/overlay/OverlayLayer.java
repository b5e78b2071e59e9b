// Stand-in for the host client API (not served by any registry): where an overlay draws in the paint order.
package net.runelite.client.ui.overlay;

public enum OverlayLayer
{
    ABOVE_SCENE, UNDER_WIDGETS, ABOVE_WIDGETS, ALWAYS_ON_TOP
}
