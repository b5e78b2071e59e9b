/*
 * Checks how the run stage moves between ExploreStep values: entering and leaving a run from
 * varbits, the countdown clock, the start-room grid, and each transition out of the explore,
 * create, prepare and extra-food stages, given the inventory, config and scene. enterRun starts a
 * run with only the staff gear to make. tickFrom forces a stage, runs one tick and returns the
 * resulting stage, so each transition is checked in isolation from the previous one. put and
 * clearInventory edit scene.inventory directly and do not go through the harness helpers.
 */
package app.prayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.plugins.gauntlet.PluginHarness;

import java.util.Arrays;
import java.util.Map;

import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.VarbitChanged;

import org.junit.jupiter.api.Test;

class StageUpdateTaskTest extends PluginHarness
{
    /**
     * Item ids the stage rules read from the inventory. The tier 1 staff, 23898, and the
     * unfinished potion, 23881, are used inline.
     */
    private static final int SHARD = 23866;
    private static final int RAW_FISH = 23872;
    private static final int COOKED_FISH = 23874;
    private static final int VIAL = 23879;
    private static final int ORB = 23868;
    private static final int T2_STAFF = 23899;
    private static final int T3_STAFF = 23900;

    // In the maze with the staff gear alone to make (no armour, no potions)
    private void enterRun()
    {
        start();
        config("makeArmour", false);
        config("potions", 0);
        // The scene value is what later ticks read, and the posted event enters the run at once
        // rather than on the next tick.
        scene.varbits.put(9178, 1);
        post(new VarbitChanged(9178, 1));
    }

    private ExploreStep tickFrom(ExploreStep stage)
    {
        // Overriding the stage makes the result depend only on this tick's rules and not on how
        // the test got there.
        context().setStage(stage);
        tick();
        return context().getStage();
    }

    private void clearInventory()
    {
        Arrays.fill(scene.inventory, null);
    }

    // Puts an item in the slot, or in the first free one (-1)
    private void put(int slot, int id, int quantity)
    {
        Item item = new Item(id, quantity, "item " + id);
        // Slot -1 uses the first null slot. On a full inventory indexOf returns -1 and the
        // assignment throws ArrayIndexOutOfBoundsException.
        scene.inventory[slot < 0 ? Arrays.asList(scene.inventory).indexOf(null) : slot] = item;
    }

    @Test
    void entersARunFromTheMazeVarbitAndLeavesItWithThePlayer()
    {
        start();
        assertFalse(context().isActive());
        // Before a run, the requirements list the full staff build, including 240 shards.
        assertEquals(Map.of(Ingredient.CRYSTAL_SHARD, 240, Ingredient.HERB, 2, Ingredient.LINUM, 3, Ingredient.BARK, 3,
                Ingredient.WEAPON_FRAME, 1, Ingredient.CRYSTAL_ORB, 1), context().getRequirements());

        scene.varbits.put(9178, 1);
        post(new VarbitChanged(9178, 1));
        // The start room is mapped around the player on entry: base (3040, 6032), grid (3, 3),
        // with 600 on the clock.
        assertEquals(ExploreStep.FIRST_ROTATION_EXPLORE, context().getStage());
        ChargedRoom start = context().getState().getStartRoom();
        assertEquals(new WorldPoint(3040, 6032, 1), start.getBase());
        assertEquals(new Point(3, 3), start.getIndices());
        assertEquals(600, context().getTimeRemaining());
        // Each tick takes one off the clock: 600 becomes 598 after two ticks.
        tick();
        tick();
        assertEquals(ExploreStep.FIRST_ROTATION_EXPLORE, context().getStage());
        assertEquals(598, context().getTimeRemaining());

        // The boss fight comes from 9177 and keeps the run active when the maze varbit clears
        scene.varbits.put(9177, 1);
        scene.varbits.put(9178, 0);
        tick();
        assertEquals(ExploreStep.BOSS_FIGHT, context().getStage());
        assertTrue(context().isActive());

        // With neither varbit set, the run ends and the state is dropped.
        scene.varbits.put(9177, 0);
        tick();
        assertEquals(ExploreStep.OUTSIDE, context().getStage());
        assertNull(context().getState());

        // The next run maps the rooms around where the player stands then, with a fresh clock
        local.setWorldLocation(new WorldPoint(3100, 6100, 1));
        scene.varbits.put(9178, 1);
        // Here only the scene varbit is set, so the run begins on the tick rather than from an
        // event.
        tick();
        assertEquals(ExploreStep.FIRST_ROTATION_EXPLORE, context().getStage());
        // From (3100, 6100) the base is (3088, 6096), 12 and 4 tiles below the player, each
        // coordinate a multiple of 16.
        assertEquals(new WorldPoint(3088, 6096, 1), context().getState().getStartRoom().getBase());
        // The fresh clock of 600 already lost one to the entering tick.
        assertEquals(599, context().getTimeRemaining());
    }

    @Test
    void givesUpOnAMagicOverheadUnlessTheOffhandIsMade()
    {
        enterRun();
        NPC hunllef = scene.addNpc(new NPC(9021, "Crystalline Hunllef", new WorldPoint(3060, 6060, 1)));
        // The overhead is set through the NPC, and the spawn event lets the plugin track this NPC.
        hunllef.setOverheadIcons((short) 1);
        post(new NpcSpawned(hunllef));
        tick();
        // Overhead value 1 keeps the explore stage.
        assertEquals(ExploreStep.FIRST_ROTATION_EXPLORE, context().getStage());

        // With value 2 the stage still holds while the offhand is configured, and gives up once it
        // is not.
        config("makeT3Offhand", true);
        hunllef.setOverheadIcons((short) 2);
        tick();
        assertEquals(ExploreStep.FIRST_ROTATION_EXPLORE, context().getStage());

        config("makeT3Offhand", false);
        tick();
        assertEquals(ExploreStep.GIVE_UP, context().getStage());
    }

    @Test
    void firstRotationExploreGivesUpWhenCompleteOrCreatesWithShards()
    {
        enterRun();
        put(-1, SHARD, 20);
        // Twenty shards are not enough to leave exploring.
        assertEquals(ExploreStep.FIRST_ROTATION_EXPLORE, tickFrom(ExploreStep.FIRST_ROTATION_EXPLORE));

        // More than 20 shards and no resource left in sight
        put(0, SHARD, 21);
        // With 21 shards, a deposit still in the scene keeps the player exploring, and removing it
        // moves the stage to creating.
        GameObject rock = scene.addObject(new GameObject(36064, "Crystal deposit", new WorldPoint(3060, 6040, 1), "Mine"));
        assertEquals(ExploreStep.FIRST_ROTATION_EXPLORE, tickFrom(ExploreStep.FIRST_ROTATION_EXPLORE));
        scene.objects.remove(rock);
        assertEquals(ExploreStep.FIRST_ROTATION_CREATE, tickFrom(ExploreStep.FIRST_ROTATION_EXPLORE));

        // Nothing left to make: give up, but not while a monster is alive nearby or the player fights
        clearInventory();
        // A tier 3 staff alone makes the requirements complete.
        put(-1, T3_STAFF, 1);
        assertTrue(context().isComplete());
        // A live monster nearby holds the give-up. So does a player still interacting with a
        // monster, even a dead one.
        NPC monster = scene.addNpc(new NPC(9030, "Crystalline bat", new WorldPoint(3044, 6044, 1)));
        assertEquals(ExploreStep.FIRST_ROTATION_EXPLORE, tickFrom(ExploreStep.FIRST_ROTATION_EXPLORE));
        monster.setDead(true);
        local.setInteracting(monster);
        assertEquals(ExploreStep.FIRST_ROTATION_EXPLORE, tickFrom(ExploreStep.FIRST_ROTATION_EXPLORE));
        local.setInteracting(null);
        assertEquals(ExploreStep.GIVE_UP, tickFrom(ExploreStep.FIRST_ROTATION_EXPLORE));
    }

    @Test
    void createGoesToTheDemiBossOnceNothingCanBeMade()
    {
        enterRun();
        // A lone vial keeps the create stage.
        put(-1, VIAL, 1);
        assertEquals(ExploreStep.FIRST_ROTATION_CREATE, tickFrom(ExploreStep.FIRST_ROTATION_CREATE));

        // The staff of tier 2 can be made from 60 shards and the tier 1 staff
        clearInventory();
        put(-1, SHARD, 60);
        // 23898 is the tier 1 staff that, with 60 shards, lets the tier 2 staff be made.
        put(-1, 23898, 1);
        assertTrue(context().shouldMake(StaffTier.TIER_2_STAFF));
        assertEquals(ExploreStep.FIRST_ROTATION_CREATE, tickFrom(ExploreStep.FIRST_ROTATION_CREATE));

        // Slot 1 held the tier 1 staff. Now the tier 2 staff sits there with the 60 shards, and
        // with the offhand off nothing more can be made, so the stage moves to the demi-boss.
        put(1, T2_STAFF, 1);
        assertEquals(ExploreStep.DEMI_BOSS_EXPLORE, tickFrom(ExploreStep.FIRST_ROTATION_CREATE));
    }

    @Test
    void demiBossExploreGoesToPrepareOrBackHomeForTheT3Staff()
    {
        enterRun();
        put(-1, T2_STAFF, 1);
        // With the tier 2 staff made, only the orb is still required.
        assertEquals(Map.of(Ingredient.CRYSTAL_ORB, 1), context().getRequirements());
        assertEquals(Boss.DRAGON, context().getDemiBoss());

        // Without the orb: stays
        assertEquals(ExploreStep.DEMI_BOSS_EXPLORE, tickFrom(ExploreStep.DEMI_BOSS_EXPLORE));

        // With what the gear takes, in the start room only
        put(0, T2_STAFF, 1);
        put(-1, ORB, 1);
        // (3060, 6040) lies outside the start room and (3040, 6040) inside it, since the base is
        // (3040, 6032).
        local.setWorldLocation(new WorldPoint(3060, 6040, 1));
        assertEquals(ExploreStep.DEMI_BOSS_EXPLORE, tickFrom(ExploreStep.DEMI_BOSS_EXPLORE));
        local.setWorldLocation(new WorldPoint(3040, 6040, 1));
        assertEquals(ExploreStep.PREPARE_BOSS_FIGHT, tickFrom(ExploreStep.DEMI_BOSS_EXPLORE));
    }

    @Test
    void prepareGoesToTheDemiBossExtraFoodOrAfk()
    {
        enterRun();
        ChargedRoom start = context().getState().getStartRoom();
        put(-1, T2_STAFF, 1);
        // Without the tier 3 staff, preparing sends the player back to the demi-boss.
        assertEquals(ExploreStep.DEMI_BOSS_EXPLORE, tickFrom(ExploreStep.PREPARE_BOSS_FIGHT));

        // Staff made; raw fish carried, or fish still lying in the start room: the cooking goes on
        put(0, T3_STAFF, 1);
        put(-1, RAW_FISH, 1);
        // Charges are fish still lying in the start room: raw fish carried, or a charge left on
        // the room, both keep the cooking going.
        start.setCharges(0);
        assertEquals(ExploreStep.PREPARE_BOSS_FIGHT, tickFrom(ExploreStep.PREPARE_BOSS_FIGHT));
        scene.inventory[1] = null;
        start.setCharges(1);
        assertEquals(ExploreStep.PREPARE_BOSS_FIGHT, tickFrom(ExploreStep.PREPARE_BOSS_FIGHT));

        // All cooked, short of the fish goal (20 - 3) with rooms left to explore: extra food
        put(-1, COOKED_FISH, 16);
        start.setCharges(0);
        // Sixteen cooked fish is one short of the reduced goal of 17.
        assertEquals(16, context().getFishCount());
        assertEquals(ExploreStep.EXTRA_FOOD_EXPLORE, tickFrom(ExploreStep.PREPARE_BOSS_FIGHT));

        // Shards still needed (a potion to brew) also send it out
        config("potions", 1);
        // The unfinished potion plus one more cooked fish reaches 17 fish, yet the 10 shards still
        // needed for the potion keep sending the player out.
        put(-1, 23881, 1);
        put(-1, COOKED_FISH, 1);
        assertEquals(10, context().getRequirements().get(Ingredient.CRYSTAL_SHARD));
        assertEquals(ExploreStep.EXTRA_FOOD_EXPLORE, tickFrom(ExploreStep.PREPARE_BOSS_FIGHT));

        // Fish goal met: AFK; a full inventory keeps the stage
        config("potions", 0);
        assertEquals(ExploreStep.AFK, tickFrom(ExploreStep.PREPARE_BOSS_FIGHT));
        // A higher goal would call for more food, but with no free slot the stage stays at
        // prepare.
        config("fishGoal", 40);
        while (Arrays.asList(scene.inventory).contains(null))
        {
            put(-1, 995, 1);
        }
        assertEquals(ExploreStep.PREPARE_BOSS_FIGHT, tickFrom(ExploreStep.PREPARE_BOSS_FIGHT));
    }

    @Test
    void extraFoodGoesBackToPrepareWithTheFishOrWhenTimeRunsOut()
    {
        enterRun();
        put(-1, T3_STAFF, 1);
        put(-1, COOKED_FISH, 17);
        // Extra food ends only in the start room; away from it the stage holds.
        local.setWorldLocation(new WorldPoint(3060, 6040, 1));
        assertEquals(ExploreStep.EXTRA_FOOD_EXPLORE, tickFrom(ExploreStep.EXTRA_FOOD_EXPLORE));
        local.setWorldLocation(new WorldPoint(3040, 6040, 1));
        assertEquals(ExploreStep.PREPARE_BOSS_FIGHT, tickFrom(ExploreStep.EXTRA_FOOD_EXPLORE));

        // Out of the start room, 20 seconds before the end: back with 4 raw fish
        put(1, RAW_FISH, 3);
        local.setWorldLocation(new WorldPoint(3060, 6040, 1));
        // Ticks run until 20 remain on the clock.
        while (context().getTimeRemaining() > 20)
        {
            tickFrom(ExploreStep.EXTRA_FOOD_EXPLORE);
        }
        // With 3 raw fish the stage stays out; with 4 it goes back to prepare.
        assertEquals(ExploreStep.EXTRA_FOOD_EXPLORE, tickFrom(ExploreStep.EXTRA_FOOD_EXPLORE));
        put(1, RAW_FISH, 4);
        assertEquals(ExploreStep.PREPARE_BOSS_FIGHT, tickFrom(ExploreStep.EXTRA_FOOD_EXPLORE));
    }
}
