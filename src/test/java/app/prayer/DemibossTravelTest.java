package app.prayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.plugins.gauntlet.PluginHarness;

import java.util.Arrays;

import net.runelite.api.GameObject;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

// The map is made around (3040, 6040): start room (3, 3) has base (3040, 6032) and centre (3048, 6040)
class DemibossTravelTest extends PluginHarness
{
    private static final String HOME = "walk WorldPoint(x=3048, y=6040, plane=1)";

    private void enterMaze(ExploreStep stage, int x, int y)
    {
        enterMaze();
        context().setStage(stage);
        local.setWorldLocation(at(x, y));
    }

    private void crystal()
    {
        scene.addInventory(23904, 1, "Teleport crystal", "Teleport");
    }

    private void add(int id, int slots, String name)
    {
        for (int i = 0; i < slots; i++)
        {
            scene.addInventory(id, 1, name);
        }
    }

    @Test
    void pathToDemibossWalksToTheNearestEdgeRoomThenToTheKnownRoom()
    {
        enterMaze(ExploreStep.DEMI_BOSS_EXPLORE, 3040, 6075);
        assertTrue(tickActions().contains("walk WorldPoint(x=3048, y=6088, plane=1)"));

        NPC dragon = scene.addNpc(new NPC(9028, "Dragon", new WorldPoint(3096, 6040, 1), "Attack"));
        tick();
        scene.npcs.remove(dragon);
        assertEquals(Boss.DRAGON, context().getState().getRoomAt(dragon.getWorldLocation()).getDemiBoss());
        assertTrue(tickActions().contains("walk WorldPoint(x=3096, y=6040, plane=1)"));

        // Farther than 1.5 times the room's distance from the start: home first
        local.setWorldLocation(new WorldPoint(2995, 6040, 1));
        assertTrue(tickActions().contains(HOME));
        crystal();
        assertTrue(tickActions().contains("interact Teleport crystal []"));

        local.setWorldLocation(new WorldPoint(3090, 6040, 1));
        assertTrue(tickActions().stream().noneMatch(a -> a.startsWith("walk") || a.startsWith("interact")));
    }

    @Test
    void demibossAttackTaskWalksAttacksKeepsAwayAndStopsWithTheDrop()
    {
        enterMaze(ExploreStep.DEMI_BOSS_EXPLORE, 3060, 6040);
        NPC dragon = scene.addNpc(new NPC(9028, "Dragon", new WorldPoint(3096, 6040, 1), "Attack"));
        assertTrue(tickActions().contains("walk WorldPoint(x=3096, y=6040, plane=1)"));

        local.setWorldLocation(new WorldPoint(3086, 6040, 1));
        assertTrue(tickActions().contains("interact Dragon [null]"));
        assertFalse(tickActions().contains("interact Dragon [null]"));

        // Fighting it: the tile of its room farthest from the start room's centre
        local.setInteracting(dragon);
        assertTrue(tickActions().contains("destination WorldPoint(x=3104, y=6032, plane=1)"));

        // No dragon loaded: a dark beast will do, once the attack's countdown is over
        local.setInteracting(null);
        scene.npcs.remove(dragon);
        scene.addNpc(new NPC(9027, "Dark beast", new WorldPoint(3090, 6040, 1), "Attack"));
        assertTrue(ticks(3).contains("interact Dark beast [null]"));

        scene.addInventory(23868, 1, "Crystal orb");
        assertTrue(ticks(6).stream().noneMatch(a -> a.startsWith("interact Dark beast")));
    }

    @Test
    void exploreFurtherTaskTakesInnerRoomsFirstTeleportsWhenFarAndEndsAtTheStart()
    {
        enterMaze(ExploreStep.EXTRA_FOOD_EXPLORE, 3040, 6040);
        // The nearest room off the edges first: (2, 3) next door
        assertTrue(tickActions().contains("walk WorldPoint(x=3032, y=6040, plane=1)"));

        Room last = context().getState().getRooms()[0][3];
        context().getState().getRooms(room -> room != last).forEach(room -> room.setDiscovered(true));
        local.setWorldLocation(new WorldPoint(3100, 6040, 1));
        // Room by room over the discovered rooms: (5, 3) first
        assertTrue(tickActions().contains("walk WorldPoint(x=3080, y=6040, plane=1)"));
        crystal();
        assertTrue(tickActions().contains("interact Teleport crystal [null]"));

        last.setDiscovered(true);
        local.setWorldLocation(new WorldPoint(3060, 6040, 1));
        assertTrue(tickActions().contains(HOME));
        assertEquals(ExploreStep.EXTRA_FOOD_EXPLORE, context().getStage());
        local.setWorldLocation(new WorldPoint(3044, 6040, 1));
        tick();
        assertEquals(ExploreStep.PREPARE_BOSS_FIGHT, context().getStage());
    }

    @Test
    void walkHomeAndTraverseHomeGoHomeWhenTheFoodIsGatheredOrWhenReady()
    {
        enterMaze(ExploreStep.EXTRA_FOOD_EXPLORE, 3100, 6040);
        add(23872, 27, "Raw paddlefish");
        assertFalse(tickActions().contains(HOME));
        add(23872, 1, "Raw paddlefish");
        assertTrue(tickActions().contains(HOME));

        Arrays.fill(scene.inventory, null);
        context().setStage(ExploreStep.DEMI_BOSS_EXPLORE);
        scene.addInventory(23868, 1, "Crystal orb");
        assertTrue(tickActions().contains(HOME));
        scene.addInventory(23866, 30, "Crystal shard");
        assertFalse(tickActions().contains(HOME));

        config("makeT3Offhand", true);
        config("goHomeT3", true);
        scene.addInventory(23900, 1, "Crystal staff (perfected)");
        assertTrue(tickActions().contains(HOME));
        crystal();
        assertTrue(tickActions().contains("interact Teleport crystal []"));
    }

    @Test
    void extraFoodExploresRoomAfterRoomThenGoesHomeWithAFullInventory()
    {
        enterMaze(ExploreStep.EXTRA_FOOD_EXPLORE, 3044, 6040);
        config("makeArmour", false);
        config("potions", 0);
        scene.addInventory(23900, 1, "Crystal staff (perfected)");
        GauntletState state = context().getState();
        // Each tick the player reaches the point of the last walk
        for (int i = 0; i < 12; i++)
        {
            tick();
            local.setWorldLocation(scene.destination);
        }
        assertTrue(state.getRooms(Room::isDiscovered).size() > 8, "past the start room's neighbours");
        assertEquals(ExploreStep.EXTRA_FOOD_EXPLORE, context().getStage());

        add(23872, 27, "Raw paddlefish");
        for (int i = 0; i < 6 && !state.getStartRoom().isBaseAt(local.getWorldLocation()); i++)
        {
            tick();
            local.setWorldLocation(scene.destination);
        }
        tick();
        assertEquals(ExploreStep.PREPARE_BOSS_FIGHT, context().getStage());
    }

    @Test
    void giveUpTaskGoesToTheStartRoomAndLeavesThroughTheExit()
    {
        enterMaze(ExploreStep.GIVE_UP, 3100, 6040);
        assertTrue(tickActions().contains("destination WorldPoint(x=3046, y=6038, plane=1)"));
        crystal();
        assertTrue(tickActions().contains("interact Teleport crystal []"));

        local.setWorldLocation(new WorldPoint(3044, 6040, 1));
        scene.addObject(new GameObject(36062, "Exit", new WorldPoint(3046, 6044, 1), "Exit"));
        assertTrue(tickActions().contains("interact Exit [null]"));
        assertEquals(1, plugin.getAttempts());
        local.setMoving(true);
        assertTrue(tickActions().stream().noneMatch(a -> a.startsWith("interact")));
    }

    @Test
    void enterBossRoomWalksToTheDoorPassesItOrAbortsWithTooFewFish()
    {
        enterMaze(ExploreStep.AFK, 3044, 6040);
        scene.addObject(new GameObject(37339, "Barrier", new WorldPoint(3056, 6040, 1), "Pass"));
        scene.addObject(new GameObject(36062, "Exit", new WorldPoint(3046, 6044, 1), "Exit"));
        add(23874, 6, "Paddlefish");
        assertTrue(tickActions().contains("destination WorldPoint(x=3056, y=6040, plane=1)"));
        local.setWorldLocation(new WorldPoint(3052, 6040, 1));
        assertTrue(tickActions().contains("interact Barrier [null]"));
        local.setWorldLocation(new WorldPoint(3055, 6040, 1));
        assertTrue(tickActions().stream().noneMatch(a -> a.startsWith("interact")));

        scene.inventory[5] = null;
        assertTrue(tickActions().contains("interact Exit [null]"));
        config("enterBossRoom", false);
        assertTrue(tickActions().stream().noneMatch(a -> a.startsWith("interact") || a.startsWith("destination")));
    }
}
