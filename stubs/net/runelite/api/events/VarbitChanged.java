// Stand-in for the host client API (not served by any registry): a varbit changed.
package net.runelite.api.events;

/**
 * No varp id, unlike RuneLite's VarbitChanged.
 */
public class VarbitChanged
{
    private final int varbitId;
    private final int value;

    public VarbitChanged(int varbitId, int value)
    {
        this.varbitId = varbitId;
        this.value = value;
    }

    public int getVarbitId()
    {
        return varbitId;
    }

    public int getValue()
    {
        return value;
    }
}
