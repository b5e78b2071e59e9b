package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.util.Comparator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.runelite.api.HeadIcon;
import net.runelite.api.Player;
import net.runelite.rs.api.RSClient;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(priority = 20, name = "Updating stage")
public class StageUpdateTask extends Task
{

    private final TaskContext context;
    private final LootingTask lootingTask;

    @Inject
    public StageUpdateTask(TaskContext context, LootingTask lootingTask)
    {
        this.context = context;
        this.lootingTask = lootingTask;
    }

    /**
     * Returns true when the stage was changed. A few branches change it and still return false.
     * The boss-fight check comes first, so it overrides every stage below.
     */
    @Override
    public boolean run()
    {
        ExploreStep stage = context.getStage();

        // Varbit 9177 set: the boss fight is on
        if (stage != ExploreStep.BOSS_FIGHT && Vars.getBit(NpcIds.bossFightVarbit) == 1)
        {
            context.setStage(ExploreStep.BOSS_FIGHT);
            return true;
        }

        // The give-up check applies only while 9178 is set and the boss fight (9177) has not
        // started.
        if (Vars.getBit(NpcIds.mazeVarbit) == 1 && Vars.getBit(NpcIds.bossFightVarbit) != 1)
        {
            var overhead = context.getPrayerOverhead();

            // Without a t3 offhand, a magic overhead means giving up.
            if (!context.getConfig().makeT3Offhand() &&
                    overhead != null &&
                    context.getPrayerOverhead().getOverheadIcon() == HeadIcon.MAGIC)
            {
                context.setStage(ExploreStep.GIVE_UP);
                return true;
            }
        }

        GauntletConfig config = context.getConfig();

        // With a fish goal of 20 and a deviation of 3, the target becomes 17 fish.
        int fishGoal = config.fishGoal() - config.fishGoalDeviation();

        switch (stage)
        {
            case FIRST_ROTATION_EXPLORE:
                // Entering this block needs only one of the three signals. The shard check inside
                // it uses a lower bar of 20 than hasCrystalShard's 40.
                if (hasRequiredItems() || readyForBoss() || hasCrystalShard())
                {
                    // Gives up only when the context is complete, no target NPC is alive nearby
                    // and the player is not interacting with anything.
                    if ((noTargetNearby() && context.isComplete() && Players.getLocal().getInteracting() == null))
                    {
                        context.setStage(ExploreStep.GIVE_UP);
                        break;
                    }

                    if (!context.isComplete() && isAreaEmpty() && Ingredient.CRYSTAL_SHARD.getCount() > 20)
                    {
                        context.setStage(ExploreStep.FIRST_ROTATION_CREATE);
                        // Exits only when the client reports testing mode.
                        scheduleExit();
                        return true;
                    }
                }
                break;
            case FIRST_ROTATION_CREATE:
                if (hasNothingToMake() && lacksVial())
                {
                    context.setStage(ExploreStep.DEMI_BOSS_EXPLORE);
                    return true;
                }
                break;
            case DEMI_BOSS_EXPLORE:
                if (isInStartRoom())
                {
                    if (hasRequiredItems())
                    {
                        context.setStage(ExploreStep.PREPARE_BOSS_FIGHT);
                        return true;
                    }
                    else if (config.goHomeT3() && config.makeT3Offhand() && context.shouldMake(StaffTier.TIER_3_STAFF))
                    {
                        context.setStage(ExploreStep.CREATING_T3_STAFF);
                    }
                }
                break;
            case CREATING_T3_STAFF:
                if (!context.shouldMake(StaffTier.TIER_3_STAFF))
                {
                    context.setStage(ExploreStep.DEMI_BOSS_EXPLORE);
                    return true;
                }
                break;
            case PREPARE_BOSS_FIGHT:
                if (isInStartRoom() && hasNothingToMake() && canFish())
                {
                    boolean needsStaff = context.isMissing(StaffTier.TIER_3_STAFF.getRequirement()) ||
                            context.isMissing(StaffTier.TIER_3_BOW.getRequirement());

                    // Go back to demi boss exploring while a weapon is still missing.
                    if (needsStaff)
                    {
                        context.setStage(ExploreStep.DEMI_BOSS_EXPLORE);
                        return true;
                    }

                    // Runs before the fish logic, so outstanding shard requirements win while more
                    // than 20 time units remain.
                    if (context.getTimeRemaining() > 20 && context.getRequirements().getOrDefault(Ingredient.CRYSTAL_SHARD, 0) > 0)
                    {
                        context.setStage(ExploreStep.EXTRA_FOOD_EXPLORE);
                        return true;
                    }

                    boolean needsFood = fishGoal > context.getFishCount();
                    // True when the inventory is full and the context holds a fish ingredient.
                    boolean fullWithFish = Inventory.getFreeSlots() == 0 &&
                            context.hasIngredient(i -> i == Ingredient.FISH);

                    if (fullWithFish)
                    {
                        context.setStage(ExploreStep.AFK);
                        return true;
                    }

                    // A full inventory without fish keeps the stage unchanged.
                    if (Inventory.getFreeSlots() == 0)
                    {
                        break;
                    }

                    if (needsFood && context.getTimeRemaining() > 20)
                    {
                        GauntletState state = context.getState();
                        // Only the presence of a match matters. The min by centre distance does
                        // not affect the result.
                        boolean roomToExplore = state.getRooms(room -> !room.isDiscovered()).stream()
                                .filter(room -> state.getNeighbours(room).stream().anyMatch(neighbour -> neighbour.isDiscovered()))
                                .min(Comparator.comparing(Room::getCentreDistance)).isPresent();

                        if (roomToExplore || context.getDestination() != null)
                        {
                            context.setStage(ExploreStep.EXTRA_FOOD_EXPLORE);
                            return true;
                        }
                    }

                    context.setStage(ExploreStep.AFK);
                    return true;
                }
                break;
            case EXTRA_FOOD_EXPLORE:
                // With 20 or less remaining, return once a vial or ingredient is held, or at least
                // 4 fish are carried.
                if (context.getTimeRemaining() <= 20 && (!hasNothingToMake() || Ingredient.FISH.getCount() >= 4))
                {
                    context.setStage(ExploreStep.PREPARE_BOSS_FIGHT);
                    return true;
                }

                // Outside the start room, or with requirements unmet, the stage stays as it is.
                if (!isInStartRoom() || !hasRequiredItems())
                {
                    break;
                }

                if (Inventory.getFreeSlots() == 0 || fishGoal <= context.getFishCount())
                {
                    context.setStage(ExploreStep.PREPARE_BOSS_FIGHT);
                    return true;
                }
                break;
        }

        return false;
    }

    private boolean isAreaEmpty()
    {
        return context.getState().getEntities().isEmpty();
    }

    /**
     * True only when no vial is carried and the context holds no ingredients.
     */
    private boolean hasNothingToMake()
    {
        var ingredients = context.getIngredients();

        var vial = Inventory.getFirst(item -> StaffTier.VIAL.getItemIds().contains(item.getId()));

        return vial == null && ingredients.isEmpty();
    }

    private boolean lacksVial()
    {
        var emptyVial = Inventory.getFirst(item -> StaffTier.VIAL.getItemIds().contains(item.getId()));

        return emptyVial == null;
    }

    /**
     * With no local player this returns false, which also makes readyForBoss false.
     */
    private boolean noTargetNearby()
    {
        if (Players.getLocal() == null)
        {
            return false;
        }

        // True when no living primary or secondary NPC is around
        return NPCs.getNearest(npc -> (NpcIds.isPrimaryNpc.or(NpcIds.isSecondaryNpc).test(npc) && !npc.isDead())) == null;
    }

    private boolean readyForBoss()
    {
        return isAreaEmpty() && noTargetNearby() && lootingTask.getPendingItems().isEmpty()
                && context.getDestination() == null;
    }

    private boolean hasCrystalShard()
    {
        return !context.isComplete() && Ingredient.CRYSTAL_SHARD.getCount() > 40;
    }

    private boolean isInStartRoom()
    {
        Player local = Players.getLocal();
        if (local == null)
        {
            return false;
        }

        return context.getState().getStartRoom().isBaseAt(local.getWorldLocation());
    }

    /**
     * An empty requirements map counts as satisfied.
     */
    private boolean hasRequiredItems()
    {
        for (var entry : context.getRequirements().entrySet())
        {
            var ingredient = entry.getKey();
            int itemReq = entry.getValue();
            if (Inventory.getCount(true, ingredient.getItemIds()) < itemReq)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Fishing is allowed only with no fish carried and none left lying in the start room.
     */
    private boolean canFish()
    {
        return !Inventory.contains(Ingredient.FISH.getItemIds()) && context.getState().getStartRoom().isDepleted();
    }

    /**
     * Each call starts a new single-thread scheduler. It ends the JVM after a random number of
     * minutes from Rand.nextInt(5, 35).
     */
    private void scheduleExit()
    {
        if (((RSClient) Static.getClient()).isTesting())
        {
            int minutes = Rand.nextInt(5, 35);
            ScheduledExecutorService sched = Executors.newSingleThreadScheduledExecutor();

            sched.schedule(() -> System.exit(0), minutes, TimeUnit.MINUTES);
        }
    }

}
