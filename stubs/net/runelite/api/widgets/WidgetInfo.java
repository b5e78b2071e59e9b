// Stand-in for the host client API (not served by any registry): widget ids.
package net.runelite.api.widgets;

public enum WidgetInfo
{
    INVENTORY(149 << 16);

    private final int id;

    WidgetInfo(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }
}
