package app.prayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.plugins.gauntlet.PluginHarness;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.runelite.api.GameObject;
import net.runelite.api.Tile;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ItemSpawned;
import net.runelite.api.events.VarbitChanged;

import org.junit.jupiter.api.Test;

class TaskLoopTest extends PluginHarness
{
    private void addEntrance()
    {
        scene.addObject(new GameObject(37340, "Entrance", new WorldPoint(3042, 6042, 1), "Enter"));
    }

    private <T> T task(Class<T> type)
    {
        return plugin.getManager().getTasks().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    @Test
    void blockingTaskStopsTheLowerOnesAndSleepSkipsTicks()
    {
        addEntrance();
        scene.addObject(new GameObject(36086, "Bank deposit box", new WorldPoint(3038, 6040, 1), "Deposit"));
        for (int i = 0; i < 20; i++)
        {
            scene.addInventory(995, 1, "Coins");
        }
        start();
        config("deposit", true);
        config("waitAfterAttempt", false);

        // Depositing (25, blocking) acts: starting a run (3) does not run this tick
        assertEquals(List.of("interact Bank deposit box [#0]"), tickActions());
        scene.depositBoxOpen = true;
        assertEquals(List.of("depositAll", "closeDepositBox"), tickActions());

        // The entrance is clicked, then the task sleeps ten ticks
        assertEquals(List.of("interact Entrance [#0]"), tickActions());
        for (int i = 0; i < 10; i++)
        {
            assertTrue(tickActions().isEmpty(), "tick " + i);
        }
        assertEquals(List.of("interact Entrance [#0]"), tickActions());

        // While the condition holds the count starts over
        AtomicBoolean busy = new AtomicBoolean(true);
        task(StartGauntletTask.class).sleepWhile(2, busy::get);
        for (int i = 0; i < 5; i++)
        {
            assertTrue(tickActions().isEmpty());
        }
        busy.set(false);
        assertTrue(tickActions().isEmpty());
        assertEquals(List.of("interact Entrance [#0]"), tickActions());
    }

    @Test
    void pauseLetsOnlyTheBossFightTasksRun()
    {
        addEntrance();
        start();
        // In the maze the outside task does not run; outside again it would, but not while paused
        scene.varbits.put(9178, 1);
        assertTrue(tickActions().isEmpty());
        scene.varbits.put(9178, 0);
        SquireGauntlet.setPauseRequested(true);
        assertTrue(tickActions().isEmpty());
        assertEquals(ExploreStep.OUTSIDE, context().getStage());

        // The boss fight starts: the stage task acts without blocking and Idle still runs
        scene.varbits.put(9177, 1);
        tick();
        assertEquals(ExploreStep.BOSS_FIGHT, context().getStage());
        assertEquals("Idle", plugin.getManager().getCurrentTask());
    }

    @Test
    void onlyHandlePrayersRunsTheInactiveTasksAlone()
    {
        addEntrance();
        start();
        config("onlyHandlePrayers", true);
        assertTrue(tickActions().isEmpty());
        assertTrue(scene.showMouseCross);

        // In the boss fight the prayer swapping runs, Idle does not
        scene.varbits.put(9177, 1);
        tick();
        tick();
        assertEquals(ExploreStep.BOSS_FIGHT, context().getStage());
        assertEquals("Swapping prayers", plugin.getManager().getCurrentTask());
    }

    @Test
    void registeredTasksReceiveEvents()
    {
        start();
        scene.varbits.put(9178, 1);
        tick();
        TileItem shard = scene.addGroundItem(new TileItem(23866, 3, "Crystal shards", new WorldPoint(3060, 6060, 1)));
        post(new ItemSpawned(new Tile(shard.getWorldLocation()), shard));
        assertEquals(List.of(shard), List.copyOf(task(LootingTask.class).getPendingItems()));

        // Leaving the run clears them
        scene.varbits.put(9178, 0);
        post(new VarbitChanged(9178, 0));
        assertFalse(context().isActive());
        assertTrue(task(LootingTask.class).getPendingItems().isEmpty());
    }
}
