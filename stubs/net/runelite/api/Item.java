// Stand-in for the host client API (not served by any registry): an item in the inventory or equipment.
package net.runelite.api;

import java.util.Map;

import standin.Scene;
import standin.SceneEntity;

public class Item extends SceneEntity
{
    private int quantity;

    public Item(int id, int quantity, String name, String... actions)
    {
        super(id, name, actions);
        this.quantity = quantity;
    }

    public int getQuantity()
    {
        return quantity;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    public ItemComposition getComposition()
    {
        return new ItemComposition(getId(), getName());
    }

    /** The inventory slot holding this item, else its equipment slot index, else -1. */
    public int getSlot()
    {
        Scene scene = Scene.get();
        for (int i = 0; i < scene.inventory.length; i++)
        {
            if (scene.inventory[i] == this)
            {
                return i;
            }
        }
        for (Map.Entry<EquipmentInventorySlot, Item> e : scene.equipment.entrySet())
        {
            if (e.getValue() == this)
            {
                return e.getKey().ordinal();
            }
        }
        return -1;
    }

    /** A raw menu action on this item. */
    public void interact(int index, int opcode, int param0, int param1)
    {
        // Only recorded in the scene's log, where the real client sends the menu action.
        Scene.get().record("interact", label(), "#" + index + " op=" + opcode + " p0=" + param0 + " p1=" + param1);
    }

    public void useOn(Item other)
    {
        Scene.get().record("useOn", label(), other == null ? "null" : other.label());
    }

    public void useOn(TileObject other)
    {
        Scene.get().record("useOn", label(), other == null ? "null" : other.label());
    }

    public void useOn(Actor other)
    {
        Scene.get().record("useOn", label(), other == null ? "null" : other.label());
    }

    @Override
    public String toString()
    {
        return "Item(" + getId() + ", " + getName() + " x" + quantity + ")";
    }
}
