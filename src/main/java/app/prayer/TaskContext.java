package app.prayer;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.runelite.api.GameObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

/**
 * The state of the plug-in's session that every task shares: the stage of the run, its map, the
 * boss's overhead, and what is still to gather and to make.
 */
@Singleton
public class TaskContext
{
    // The maze lasts ten minutes, a tick is 0.6 seconds
    private static final int MAZE_TICKS = 1000;
    private static final int DUST_PER_POTION = 10;

    private final EventBus eventBus;
    private final GauntletConfig config;
    private ExploreStep stage = ExploreStep.OUTSIDE;
    private GauntletState state;
    private PrayerOverhead prayerOverhead;
    private List<Room> pathTiles;
    private WorldPoint destination;
    private int runTicks;

    @Inject
    public TaskContext(EventBus eventBus, GauntletConfig config)
    {
        this.eventBus = eventBus;
        this.config = config;
    }

    public void start()
    {
        reset();
        eventBus.register(this);
    }

    public void stop()
    {
        eventBus.unregister(this);
        reset();
    }

    private void reset()
    {
        stage = ExploreStep.OUTSIDE;
        state = null;
        prayerOverhead = null;
        pathTiles = null;
        destination = null;
        runTicks = 0;
    }

    // A run starts when the maze varbit turns 1 and lasts while it or the boss fight's is set
    private void checkRun()
    {
        Player local = Players.getLocal();
        boolean inRun = Vars.getBit(NpcIds.mazeVarbit) == 1 || Vars.getBit(NpcIds.bossFightVarbit) == 1;
        if (inRun && !isActive() && local != null)
        {
            state = new GauntletState(this, local.getWorldLocation());
            stage = ExploreStep.FIRST_ROTATION_EXPLORE;
            runTicks = 0;
        }
        else if (!inRun && isActive())
        {
            reset();
        }
    }

    @Subscribe
    public void onVarbitChanged(VarbitChanged event)
    {
        checkRun();
    }

    @Subscribe
    public void onGameTick(GameTick event)
    {
        checkRun();
        if (!isActive())
        {
            return;
        }
        runTicks++;
        state.update();
        Player local = Players.getLocal();
        Room target = destination == null ? null : state.getRoomAt(destination);
        if (local != null && target != null && target.isBaseAt(local.getWorldLocation()))
        {
            destination = null;
            pathTiles = null;
        }
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned event)
    {
        NPC npc = event.getNpc();
        if (npc.getId() == NpcIds.primaryBossId || npc.getId() == NpcIds.secondaryBossId)
        {
            prayerOverhead = new PrayerOverhead(npc);
        }
    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned event)
    {
        if (prayerOverhead != null && prayerOverhead.getNpc() == event.getNpc())
        {
            prayerOverhead = null;
        }
    }

    public boolean isActive()
    {
        return stage != ExploreStep.OUTSIDE;
    }

    public GauntletConfig getConfig()
    {
        return config;
    }

    public ExploreStep getStage()
    {
        return stage;
    }

    public void setStage(ExploreStep stage)
    {
        this.stage = stage;
    }

    public GauntletState getState()
    {
        return state;
    }

    public PrayerOverhead getPrayerOverhead()
    {
        return prayerOverhead;
    }

    public List<Room> getPathTiles()
    {
        return pathTiles;
    }

    public WorldPoint getDestination()
    {
        return destination;
    }

    // Seconds left of the maze
    public int getTimeRemaining()
    {
        return Math.max(0, (MAZE_TICKS - runTicks) * 6 / 10);
    }

    // Walks one room at a time over discovered rooms towards the given room
    public boolean walkToRoom(Room room, WorldPoint from)
    {
        Room current = state.getRoomAt(from);
        List<Room> path = current == null ? List.of(room) : state.getPath(current, room);
        if (path.isEmpty() && current != room)
        {
            path = List.of(room);
        }
        if (path.isEmpty())
        {
            return false;
        }
        pathTiles = path;
        destination = room.getCentre();
        if (Movement.shouldWalk())
        {
            Movement.walkTo(path.get(0).getCentre());
        }
        return true;
    }

    // The gear the config asks for
    public List<StaffTier> getStaffTiers()
    {
        List<StaffTier> tiers = new ArrayList<>(List.of(StaffTier.TIER_1_STAFF, StaffTier.TIER_2_STAFF, StaffTier.TIER_3_STAFF));
        if (config.makeArmour())
        {
            tiers.addAll(List.of(StaffTier.TIER_1_HELM, StaffTier.TIER_1_BODY, StaffTier.TIER_1_LEGS));
        }
        if (config.makeT3Offhand())
        {
            tiers.addAll(List.of(StaffTier.TIER_1_BOW, StaffTier.TIER_2_BOW, StaffTier.TIER_3_BOW));
        }
        if (config.potions() > 0)
        {
            tiers.add(StaffTier.VIAL);
        }
        return tiers;
    }

    public boolean hasStaffTier(StaffTier tier)
    {
        return Inventory.contains(tier.getItemIds()) || Equipment.contains(tier.getItemIds());
    }

    // Carried, worn, or upgraded already
    private boolean isMade(StaffTier tier)
    {
        return hasStaffTier(tier) || Arrays.stream(StaffTier.values()).anyMatch(t -> t.getPrevious() == tier && isMade(t));
    }

    // Vials still to make for the potions: empty, filled, unfinished and finished ones count
    private int getVialsNeeded()
    {
        List<Integer> vials = StaffTier.VIAL.getItemIds();
        return Math.max(0, config.potions() - Inventory.getCount(item -> vials.contains(item.getId())
                || vials.contains(item.getId() - 1) || NpcIds.unfinishedPotionIds.contains(item.getId())
                || NpcIds.potionIds.contains(item.getId())));
    }

    // Whether the tier is still wanted: asked for and not made yet, or vials still to make
    private boolean isWanted(StaffTier tier)
    {
        if (tier == StaffTier.VIAL)
        {
            return getVialsNeeded() > 0;
        }
        return getStaffTiers().contains(tier) && !isMade(tier);
    }

    // Whether the tier is to be made and can be made from what is carried now
    public boolean shouldMake(StaffTier tier)
    {
        return isWanted(tier) && (tier.getPrevious() == null || hasStaffTier(tier.getPrevious()))
                && tier.getCost().entrySet().stream().allMatch(e -> e.getKey().getCount() >= e.getValue());
    }

    public boolean isComplete()
    {
        return getStaffTiers().stream().noneMatch(this::isWanted);
    }

    // What the gear still to make and the potions still to brew take, in total
    public Map<Ingredient, Integer> getRequirements()
    {
        Map<Ingredient, Integer> requirements = new EnumMap<>(Ingredient.class);
        for (StaffTier tier : StaffTier.values())
        {
            if (isWanted(tier))
            {
                int times = tier == StaffTier.VIAL ? getVialsNeeded() : 1;
                tier.getCost().forEach((ingredient, count) -> requirements.merge(ingredient, count * times, Integer::sum));
            }
        }
        int potions = getPotionsNeeded();
        int herbs = potions - Inventory.getCount(item -> NpcIds.unfinishedPotionIds.contains(item.getId()));
        int shards = potions * DUST_PER_POTION - Ingredient.CRYSTAL_DUST.getCount();
        if (herbs > 0)
        {
            requirements.merge(Ingredient.HERB, herbs, Integer::sum);
        }
        if (shards > 0)
        {
            requirements.merge(Ingredient.CRYSTAL_SHARD, shards, Integer::sum);
        }
        return requirements;
    }

    // Potions still to brew
    private int getPotionsNeeded()
    {
        return Math.max(0, config.potions() - Inventory.getCount(item -> NpcIds.potionIds.contains(item.getId())));
    }

    // What the gear still to make and the potions still to brew need, carried or not (the dust
    // while potions remain), and the fish to the goal
    public Map<Ingredient, Integer> getRemainingCounts()
    {
        Map<Ingredient, Integer> remaining = getRequirements();
        int potions = getPotionsNeeded();
        if (potions > 0)
        {
            remaining.put(Ingredient.CRYSTAL_DUST, potions * DUST_PER_POTION);
        }
        return withFish(remaining);
    }

    // What is still to gather: the requirements less what is carried, and the fish to the goal
    public Map<Ingredient, Integer> getResources()
    {
        Map<Ingredient, Integer> remaining = new EnumMap<>(Ingredient.class);
        getRequirements().forEach((ingredient, count) -> {
            int carried = ingredient.getCount();
            if (count > carried)
            {
                remaining.put(ingredient, count - carried);
            }
        });
        return withFish(remaining);
    }

    private Map<Ingredient, Integer> withFish(Map<Ingredient, Integer> counts)
    {
        int fish = getFishCount();
        if (config.fishGoal() > fish)
        {
            counts.put(Ingredient.FISH, config.fishGoal() - fish);
        }
        return counts;
    }

    // The carried ingredients that gear which can be made now uses
    public List<Ingredient> getIngredients()
    {
        List<Ingredient> ingredients = new ArrayList<>();
        Arrays.stream(StaffTier.values()).filter(this::shouldMake)
                .forEach(tier -> tier.getCost().keySet().stream().filter(i -> !ingredients.contains(i)).forEach(ingredients::add));
        return ingredients;
    }

    public boolean hasIngredient(Predicate<Ingredient> filter)
    {
        return Arrays.stream(Ingredient.values()).filter(filter).anyMatch(i -> i.getCount() > 0);
    }

    public boolean isMissing(Ingredient ingredient)
    {
        return ingredient != null && getResources().getOrDefault(ingredient, 0) > 0;
    }

    public boolean isPrepared()
    {
        return getRequirements().entrySet().stream().allMatch(e -> e.getKey().getCount() >= e.getValue());
    }

    // Raw and cooked fish carried, and the fish lying in the start room
    public int getFishCount()
    {
        return Ingredient.FISH.getCount() + Inventory.getCount(true, NpcIds.cookedFishIds)
                + (state == null ? 0 : state.getStartRoom().getCharges());
    }

    // The demi-boss whose drop the gear still needs
    public Boss getDemiBoss()
    {
        Map<Ingredient, Integer> remaining = getResources();
        return Arrays.stream(Boss.values()).filter(boss -> remaining.containsKey(boss.getDrop())).findFirst().orElse(null);
    }

    public boolean isLootable(int id)
    {
        Map<Ingredient, Integer> remaining = getResources();
        return Arrays.stream(Ingredient.values()).anyMatch(i -> i.getItemIds().contains(id) && remaining.containsKey(i));
    }

    public boolean isPriority(int id)
    {
        Boss boss = getDemiBoss();
        return boss != null && boss.getDrop().getItemIds().contains(id);
    }

    // Monsters drop shards: worth attacking while shards are still needed
    public boolean canAttack()
    {
        return getResources().containsKey(Ingredient.CRYSTAL_SHARD);
    }

    // The nearest resource object still needed
    public GameObject getTargetObject()
    {
        Player local = Players.getLocal();
        if (state == null || local == null)
        {
            return null;
        }
        return state.getEntities().stream()
                .min(Comparator.comparingInt(o -> o.getWorldLocation().distanceTo(local.getWorldLocation())))
                .orElse(null);
    }
}
