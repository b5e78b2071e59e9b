// Stand-in for the host client API (not served by any registry): an item's definition.
package net.runelite.api;

public class ItemComposition
{
    private final int id;
    private final String name;

    public ItemComposition(int id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }
}
