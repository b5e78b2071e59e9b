package app.prayer;

import java.util.List;

import net.unethicalite.api.items.Inventory;

/**
 * What is gathered in the maze: the items, by the game's ids, and the resource objects they come
 * from (crystalline and corrupted).
 */
public enum Ingredient
{
    CRYSTAL_SHARD(List.of(23866), List.of(36064, 35967)),
    CRYSTAL_DUST(List.of(23867), List.of()),
    FISH(List.of(23872), List.of(36068, 35971)),
    HERB(List.of(23875), List.of(36070, 35973)),
    LINUM(List.of(23876), List.of(36072, 35975)),
    BARK(List.of(23878), List.of(36066, 35969)),
    WEAPON_FRAME(List.of(23871, 23834), List.of()),
    CRYSTAL_ORB(List.of(23868), List.of()),
    BOWSTRING(List.of(23869), List.of()),
    SPIKE(List.of(23870), List.of());

    private final List<Integer> itemIds;
    private final List<Integer> objectIds;

    Ingredient(List<Integer> itemIds, List<Integer> objectIds)
    {
        this.itemIds = itemIds;
        this.objectIds = objectIds;
    }

    public List<Integer> getItemIds()
    {
        return itemIds;
    }

    public List<Integer> getObjectIds()
    {
        return objectIds;
    }

    // Carried amount, stacks counted by quantity
    public int getCount()
    {
        return Inventory.getCount(true, itemIds);
    }
}
