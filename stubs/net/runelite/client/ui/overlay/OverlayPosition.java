// Stand-in for the host client API (not served by any registry): where an overlay sits on screen.
package net.runelite.client.ui.overlay;

public enum OverlayPosition
{
    DYNAMIC, TOP_LEFT, TOP_CENTER, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
}
