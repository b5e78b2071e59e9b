package app.prayer;

import java.util.List;
import java.util.Map;

/**
 * What is made at the start room's singing bowl: the item by its name and the game's id,
 * what it costs, the tier it upgrades and the demi-boss drop it needs.
 */
public enum StaffTier
{
    VIAL("Vial", List.of(23879), Map.of(Ingredient.CRYSTAL_SHARD, 10), null, null),
    TIER_1_HELM("Crystal helm (basic)", List.of(23886), Map.of(Ingredient.CRYSTAL_SHARD, 40, Ingredient.BARK, 1, Ingredient.LINUM, 1), null, null),
    TIER_1_BODY("Crystal body (basic)", List.of(23889), Map.of(Ingredient.CRYSTAL_SHARD, 40, Ingredient.BARK, 1, Ingredient.LINUM, 1), null, null),
    TIER_1_LEGS("Crystal legs (basic)", List.of(23892), Map.of(Ingredient.CRYSTAL_SHARD, 40, Ingredient.BARK, 1, Ingredient.LINUM, 1), null, null),
    TIER_1_STAFF("Crystal staff (basic)", List.of(23898), Map.of(Ingredient.CRYSTAL_SHARD, 20, Ingredient.WEAPON_FRAME, 1), null, null),
    TIER_2_STAFF("Crystal staff (attuned)", List.of(23899), Map.of(Ingredient.CRYSTAL_SHARD, 60), TIER_1_STAFF, null),
    TIER_3_STAFF("Crystal staff (perfected)", List.of(23900), Map.of(Ingredient.CRYSTAL_ORB, 1), TIER_2_STAFF, Ingredient.CRYSTAL_ORB),
    TIER_1_BOW("Crystal bow (basic)", List.of(23901), Map.of(Ingredient.CRYSTAL_SHARD, 20, Ingredient.WEAPON_FRAME, 1), null, null),
    TIER_2_BOW("Crystal bow (attuned)", List.of(23902), Map.of(Ingredient.CRYSTAL_SHARD, 60), TIER_1_BOW, null),
    TIER_3_BOW("Crystal bow (perfected)", List.of(23903), Map.of(Ingredient.BOWSTRING, 1), TIER_2_BOW, Ingredient.BOWSTRING);

    private final String itemName;
    private final List<Integer> itemIds;
    private final Map<Ingredient, Integer> cost;
    private final StaffTier previous;
    private final Ingredient requirement;

    StaffTier(String itemName, List<Integer> itemIds, Map<Ingredient, Integer> cost, StaffTier previous, Ingredient requirement)
    {
        this.itemName = itemName;
        this.itemIds = itemIds;
        this.cost = cost;
        this.previous = previous;
        this.requirement = requirement;
    }

    // The name the bowl's menu shows
    public String getItemName()
    {
        return itemName;
    }

    public List<Integer> getItemIds()
    {
        return itemIds;
    }

    public Map<Ingredient, Integer> getCost()
    {
        return cost;
    }

    public StaffTier getPrevious()
    {
        return previous;
    }

    // The demi-boss drop the tier needs, or null
    public Ingredient getRequirement()
    {
        return requirement;
    }
}
