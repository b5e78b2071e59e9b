// Stand-in for the host client API (not served by any registry): the worn equipment.
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import standin.Scene;

public final class Equipment
{
    private Equipment()
    {
    }

    public static List<Item> getAll()
    {
        return new ArrayList<>(Scene.get().equipment.values());
    }

    public static boolean contains(int... ids)
    {
        return getAll().stream().anyMatch(Inventory.ids(ids));
    }

    public static boolean contains(Collection<Integer> ids)
    {
        return getAll().stream().anyMatch(Inventory.ids(ids));
    }

    public static Item fromSlot(EquipmentInventorySlot slot)
    {
        return Scene.get().equipment.get(slot);
    }
}
