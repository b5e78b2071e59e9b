// Stand-in for the host client API (not served by any registry): menu opcodes.
package net.runelite.api;

public enum MenuAction
{
    /**
     * Only this one of RuneLite's many opcodes is defined here.
     */
    WIDGET_TARGET_ON_WIDGET(58);

    private final int id;

    MenuAction(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }
}
