/*
 * Checks the tasks that act in the start room: picking up and cooking fish, eating, filling vials,
 * brewing potions, dropping fish as room charges, turning prayers off, and making the staff and
 * bow at the singing bowl, together with the stage changes these bring. enterRun enters the maze
 * through the harness and then forces the stage under test. replace swaps an item in its own slot
 * to mirror the game turning one item into another. Each test mutates the scene between ticks and
 * asserts the exact actions produced per tick.
 */
package app.prayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.plugins.gauntlet.PluginHarness;

import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

// The start room, grid (3, 3) with its base at (3040, 6032), where the player stands.
class StartRoomTest extends PluginHarness
{
    private void enterRun(ExploreStep stage)
    {
        enterMaze();
        context().setStage(stage);
    }

    private Item replace(Item item, int id, int quantity, String name)
    {
        // The assignment returns the new item, so callers can keep it for the next replacement.
        // item.getSlot() must be the slot that item occupies.
        return scene.inventory[item.getSlot()] = new Item(id, quantity, name);
    }

    @Test
    void cooksFishPickedUpInTheStartRoom()
    {
        enterRun(ExploreStep.PREPARE_BOSS_FIGHT);
        scene.addObject(new GameObject(36077, "Range", at(3045, 6040), "Cook"));
        Item raw = scene.addInventory(23872, 1, "Raw paddlefish");
        scene.addInventory(23872, 1, "Raw paddlefish");
        scene.addGroundItem(new TileItem(23872, 1, "Raw paddlefish", at(3044, 6041), "Take"));
        scene.addGroundItem(new TileItem(23872, 1, "Raw paddlefish", at(3044, 6042), "Take"));
        scene.addGroundItem(new TileItem(23872, 1, "Raw paddlefish", at(3060, 6042), "Take"));
        // Only the two ground fish inside the start room count as charges; the one at (3060, 6042)
        // lies outside it.
        assertEquals(List.of("interact Raw paddlefish []"), tickActions());
        assertEquals(2, context().getState().getStartRoom().getCharges());

        // The ground is bare: the first count of the carried fish is a fall, so wait, then cook
        scene.items.clear();
        // The ground being empty brings the charges to zero, and this tick waits.
        assertEquals(List.of(), tickActions());
        assertEquals(0, context().getState().getStartRoom().getCharges());
        assertEquals(List.of("interact Range []"), tickActions());
        // Removing a raw fish is again a fall in the carried count, so one tick waits before the
        // range is used.
        scene.inventory[raw.getSlot()] = null;
        assertEquals(List.of(), tickActions());
        assertEquals(List.of("interact Range []"), tickActions());

        // 21 below the hit points level: eat a cooked fish, then cook on
        scene.addInventory(23874, 1, "Paddlefish");
        // At 79 of 99 hit points, 20 below, cooking goes on. At 78, 21 below, a cooked fish is
        // eaten and cooking follows in the same tick.
        scene.setLevel(Skill.HITPOINTS, 99, 79);
        assertEquals(List.of("interact Range []"), tickActions());
        scene.setLevel(Skill.HITPOINTS, 99, 78);
        assertEquals(List.of("interact Paddlefish [null]", "interact Range []"), tickActions());
    }

    @Test
    void fillVialsStopsAtTheHiddenPumpName()
    {
        enterRun(ExploreStep.PREPARE_BOSS_FIGHT);
        config("potions", 0);
        config("makeArmour", false);
        scene.addObject(new GameObject(36078, "Water pump", at(3045, 6040), "Use"));
        scene.addInventory(23900, 1, "Crystal staff (perfected)");
        scene.addInventory(23879, 1, "Vial");
        scene.addInventory(23872, 1, "Raw paddlefish");
        // With armour and potions off, the perfected staff, vial and raw fish count as prepared.
        assertTrue(context().isPrepared());
        // The pump is picked by its name equalling a hidden string: none is found, no vial is used
        assertTrue(tickActions().stream().noneMatch(a -> a.startsWith("useOn")));
    }

    @Test
    void makesPotionsFromShardsHerbsAndVials()
    {
        enterRun(ExploreStep.FIRST_ROTATION_CREATE);
        Item shards = scene.addInventory(23866, 100, "Crystal shards");
        Item pestle = scene.addInventory(23865, 1, "Pestle and mortar");
        Item herb = scene.addInventory(23875, 1, "Grym leaf");
        Item water = scene.addInventory(23880, 1, "Water-filled vial");
        scene.addInventory(23879, 1, "Vial");
        // With 100 shards and a pestle, the shards are crushed.
        assertTrue(acts("useOn Crystal shards [Pestle and mortar]"));

        // Shards short of what the potions and the vials take are kept: herb into vial instead
        replace(shards, 23866, 69, "Crystal shards");
        assertEquals(List.of("useOn Grym leaf [Water-filled vial]"), tickActions());
        // After the herb is used, two ticks pass with no action.
        for (int i = 0; i < 2; i++)
        {
            assertEquals(List.of(), tickActions(), "countdown, tick " + i);
        }

        // Dust enough for both potions: the pestle goes, then dust into the unfinished potion
        scene.inventory[herb.getSlot()] = null;
        Item unfinished = replace(water, 23881, 1, "Grym potion (unf)");
        scene.addInventory(23867, 20, "Crystal dust");
        // The pestle's action is null, and it goes first, before the dust is used.
        assertEquals(List.of("interact Pestle and mortar [null]"), tickActions());
        scene.inventory[pestle.getSlot()] = null;
        assertEquals(List.of("useOn Crystal dust [Grym potion (unf)]"), tickActions());

        // Extra food: once the potions are made, the spare dust is dropped
        replace(unfinished, 23885, 1, "Egniol potion (4)");
        scene.addInventory(23885, 1, "Egniol potion (4)");
        context().setStage(ExploreStep.EXTRA_FOOD_EXPLORE);
        // Three ticks are run because the drop may come after other actions.
        IntStream.range(0, 3).forEach(i -> tick());
        assertTrue(acts("interact Crystal dust [null]"));
    }

    @Test
    void dropsUpToSixFishAsTheRoomsCharges()
    {
        enterRun(ExploreStep.FIRST_ROTATION_CREATE);
        scene.addInventory(23879, 1, "Vial");
        IntStream.range(0, 8).forEach(i -> scene.addInventory(23872, 1, "Raw paddlefish"));
        // While moving, nothing is dropped and the room keeps zero charges.
        local.setMoving(true);
        tick();
        assertEquals(0, context().getState().getStartRoom().getCharges());
        local.setMoving(false);
        // Of the eight raw fish only six are dropped, all in one tick, and each becomes a room
        // charge.
        assertEquals(Collections.nCopies(6, "interact Raw paddlefish []"), tickActions());
        assertEquals(6, context().getState().getStartRoom().getCharges());
        // Away from the start room in a create stage: walk home instead
        local.setWorldLocation(at(3060, 6040));
        // Home is (3048, 6040), eight tiles in from the base on both axes, and walking leaves the
        // charges as they were.
        assertTrue(acts("walk WorldPoint(x=3048, y=6040, plane=1)"));
        assertEquals(6, context().getState().getStartRoom().getCharges());
    }

    @Test
    void turnsEveryPrayerOffInTheStartRoom()
    {
        enterRun(ExploreStep.PREPARE_BOSS_FIGHT);
        scene.addInventory(23872, 1, "Raw paddlefish");
        // Out of prayer points and with no potion, the defensive prayers leave the prayers alone
        scene.setLevel(Skill.PRAYER, 99, 0);
        scene.prayers.add(Prayer.PIETY);
        scene.prayers.add(Prayer.PROTECT_FROM_MAGIC);
        assertEquals(List.of("toggle PROTECT_FROM_MAGIC"), tickActions());
        assertEquals(List.of("toggle PIETY"), tickActions());
        assertEquals(List.of(), tickActions());
        scene.prayers.add(Prayer.PIETY);
        // Outside the start room a prayer turned back on is left as it is.
        local.setWorldLocation(at(3060, 6040));
        assertFalse(acts("toggle PIETY"));
    }

    @Test
    void makesTheGearAtTheBowlAndLeavesTheCreateStages()
    {
        enterRun(ExploreStep.FIRST_ROTATION_CREATE);
        config("potions", 0);
        config("makeArmour", false);
        scene.addObject(new GameObject(36063, "Singing bowl", at(3045, 6040), "Sing-crystal"));
        Item shards = scene.addInventory(23866, 100, "Crystal shards");
        Item frame = scene.addInventory(23871, 1, "Weapon frame");
        // The bowl is used first, and the matching option is chosen on the next tick once the
        // options are offered.
        assertEquals(List.of("interact Singing bowl [Sing-crystal]"), tickActions());
        scene.dialogOptions.addAll(List.of("Crystal staff (basic)", "Crystal staff (attuned)"));
        assertEquals(List.of("chooseOption Crystal staff (basic) [Crystal staff (basic)]"), tickActions());
        scene.inventory[frame.getSlot()] = null;
        // The shard counts the test sets follow the costs it assumes: 100 to 80 for the basic
        // staff, 80 to 20 for the attuned one.
        shards.setQuantity(80);
        Item staff = scene.addInventory(23898, 1, "Crystal staff (basic)");
        IntStream.range(0, 2).forEach(i -> tick());
        assertEquals(List.of("interact Singing bowl [Sing-crystal]"), tickActions());
        scene.dialogOptions.addAll(List.of("Crystal staff (basic)", "Crystal staff (attuned)"));
        assertEquals(List.of("chooseOption Crystal staff (attuned) [Crystal staff (attuned)]"), tickActions());
        // Choosing the attuned staff does not yet end the create stage; the stage moves on only
        // after the item appears.
        assertEquals(ExploreStep.FIRST_ROTATION_CREATE, context().getStage());
        replace(staff, 23899, 1, "Crystal staff (attuned)");
        shards.setQuantity(20);
        tick();
        assertEquals(ExploreStep.DEMI_BOSS_EXPLORE, context().getStage());

        // Home for the tier 3 staff only once the orb is carried: made, then back to the demi-boss
        config("goHomeT3", true);
        config("makeT3Offhand", true);
        // Going home for the tier 3 staff waits until the orb is carried.
        tick();
        assertEquals(ExploreStep.DEMI_BOSS_EXPLORE, context().getStage());
        Item orb = scene.addInventory(23868, 1, "Crystal orb");
        // Using the bowl and switching to CREATING_T3_STAFF happen in the same tick.
        assertEquals(List.of("interact Singing bowl [Sing-crystal]"), tickActions());
        assertEquals(ExploreStep.CREATING_T3_STAFF, context().getStage());
        scene.dialogOptions.add("Crystal staff (perfected)");
        assertEquals(List.of("chooseOption Crystal staff (perfected) [Crystal staff (perfected)]"), tickActions());
        replace(orb, 23900, 1, "Crystal staff (perfected)");
        // Once the perfected staff replaces the orb, the stage returns to the demi-boss.
        tick();
        assertEquals(ExploreStep.DEMI_BOSS_EXPLORE, context().getStage());
    }

    @Test
    void makesTheOrbIntoThePerfectedStaffWhilePreparingWithDefaultSettings()
    {
        enterRun(ExploreStep.DEMI_BOSS_EXPLORE);
        scene.addObject(new GameObject(36063, "Singing bowl", at(3045, 6040), "Sing-crystal"));
        List.of(23886, 23889, 23892).forEach(id -> scene.addInventory(id, 1, "Crystal armour"));
        IntStream.range(0, 2).forEach(i -> scene.addInventory(23885, 1, "Egniol potion (4)"));
        Item staff = scene.addInventory(23898, 1, "Crystal staff (basic)");
        Item shards = scene.addInventory(23866, 70, "Crystal shards");
        Item orb = scene.addInventory(23868, 1, "Crystal orb");
        // With the orb and the default gear already made, the stage becomes prepare in the start
        // room.
        tick();
        assertEquals(ExploreStep.PREPARE_BOSS_FIGHT, context().getStage());
        scene.dialogOptions.add("Crystal staff (attuned)");
        assertEquals(List.of("chooseOption Crystal staff (attuned) [Crystal staff (attuned)]"), tickActions());
        staff = replace(staff, 23899, 1, "Crystal staff (attuned)");
        // Seventy shards drop to 10 for the attuned staff, the same cost of 60 as in the previous
        // test.
        shards.setQuantity(10);
        IntStream.range(0, 2).forEach(i -> tick());
        assertEquals(List.of("interact Singing bowl [Sing-crystal]"), tickActions());
        scene.dialogOptions.add("Crystal staff (perfected)");
        assertEquals(List.of("chooseOption Crystal staff (perfected) [Crystal staff (perfected)]"), tickActions());
        // Choosing the perfected staff keeps the stage at prepare.
        assertEquals(ExploreStep.PREPARE_BOSS_FIGHT, context().getStage());
        scene.inventory[orb.getSlot()] = null;
        replace(staff, 23900, 1, "Crystal staff (perfected)");
        // With the staff finished and the fish goal unmet, the stage moves on to extra food.
        IntStream.range(0, 2).forEach(i -> tick());
        assertEquals(ExploreStep.EXTRA_FOOD_EXPLORE, context().getStage());
    }

    @Test
    void makesTheBowBasicThenAttunedThenPerfectedWithTheBowstring()
    {
        enterRun(ExploreStep.FIRST_ROTATION_CREATE);
        config("potions", 0);
        config("makeArmour", false);
        config("makeT3Offhand", true);
        scene.addObject(new GameObject(36063, "Singing bowl", at(3045, 6040), "Sing-crystal"));
        scene.addInventory(23900, 1, "Crystal staff (perfected)");
        Item shards = scene.addInventory(23866, 80, "Crystal shards");
        Item frame = scene.addInventory(23871, 1, "Weapon frame");
        scene.dialogOptions.addAll(List.of("Crystal bow (basic)", "Crystal bow (attuned)"));
        // The options are already offered, so the first tick picks the basic bow straight away.
        assertEquals(List.of("chooseOption Crystal bow (basic) [Crystal bow (basic)]"), tickActions());
        Item bow = replace(frame, 23901, 1, "Crystal bow (basic)");
        // Eighty shards drop to 60 for the basic bow.
        shards.setQuantity(60);
        IntStream.range(0, 3).forEach(i -> tick());
        scene.dialogOptions.addAll(List.of("Crystal bow (attuned)", "Crystal bow (perfected)"));
        assertEquals(List.of("chooseOption Crystal bow (attuned) [Crystal bow (attuned)]"), tickActions());
        replace(bow, 23902, 1, "Crystal bow (attuned)");
        // With no shards left and the attuned bow made, the stage leaves creating for the
        // demi-boss.
        scene.inventory[shards.getSlot()] = null;
        IntStream.range(0, 2).forEach(i -> tick());
        assertEquals(ExploreStep.DEMI_BOSS_EXPLORE, context().getStage());

        // Home with the bowstring: prepare, and the attuned bow becomes the perfected one
        scene.addInventory(23869, 1, "Crystal bowstring");
        // Carrying the bowstring sends the stage to prepare, where the attuned bow becomes the
        // perfected one.
        tick();
        assertEquals(ExploreStep.PREPARE_BOSS_FIGHT, context().getStage());
        scene.dialogOptions.add("Crystal bow (perfected)");
        assertEquals(List.of("chooseOption Crystal bow (perfected) [Crystal bow (perfected)]"), tickActions());
    }
}
