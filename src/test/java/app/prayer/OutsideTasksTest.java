/*
 * Checks the tasks that act outside a run: entering, waiting after attempts, depositing, searching
 * the reward chest, turning prayers off, hopping worlds, chat replies and pet pick-up. Each test
 * builds a scene through the harness, starts the plugin, changes config or scene state, and reads
 * the actions that each tick produces through tickActions or ticks(n). A task that throws during a
 * tick does not fail the test. Its failure is printed to standard error, so errors() captures that
 * stream and the tests assert on its text.
 */
package app.prayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.plugins.gauntlet.PluginHarness;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.runelite.api.ChatMessageType;
import net.runelite.api.GameObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.World;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;

import org.junit.jupiter.api.Test;

class OutsideTasksTest extends PluginHarness
{
    /**
     * Expected action for option 0 ("Enter") of the entrance built by entrance(); corrupted mode
     * picks index 1 instead.
     */
    private static final String ENTER = "interact Entrance [#0]";

    // What the framework and the event bus print about failures while the action runs
    private String errors(Runnable action)
    {
        // Saved so that the finally block restores the real stream even when the action or an
        // assertion inside it throws; otherwise later tests would print into this buffer.
        PrintStream old = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on, so every line printed during the action is already in the buffer when
        // toString reads it.
        System.setErr(new PrintStream(out, true));
        try
        {
            action.run();
        }
        finally
        {
            System.setErr(old);
        }
        return out.toString();
    }

    private void entrance()
    {
        // The option order matters: "Enter" is index 0 and "Enter-corrupted" is index 1, which the
        // expected "[#0]" and "[#1]" strings refer to.
        scene.addObject(new GameObject(37340, "Entrance", new WorldPoint(3042, 6042, 1), "Enter", "Enter-corrupted"));
    }

    @Test
    void startEntersByTheConfiguredActionThenWaitsAndContinuesDialogs()
    {
        entrance();
        start();
        // The first tick enters, and the next ten ticks produce nothing while the plugin waits.
        assertEquals(List.of(ENTER), tickActions());
        assertTrue(ticks(10).isEmpty());
        // Changing config between ticks takes effect on the next tick, which now uses option 1.
        config("corruptedMode", true);
        assertEquals(List.of("interact Entrance [#1]"), tickActions());
        ticks(10);

        // A dialog that can be continued takes the tick instead of the entrance.
        scene.canContinue = true;
        assertEquals(List.of("continue"), tickActions());
        // The option to choose is a hidden text (null): an offered option is not chosen
        scene.dialogOptions.add("Yes");
        assertEquals(List.of("interact Entrance [#1]"), tickActions());
    }

    @Test
    void startWaitsARandomCooldownAfterAnAttemptWhenConfigured()
    {
        entrance();
        start();
        config("waitAfterAttempt", true);
        // Two ticks are run because the random walk may take the first one; the entrance must be
        // the last action of the second.
        List<String> first = ticks(2);
        assertEquals(ENTER, first.get(first.size() - 1));
        int gap = 0;
        // Counts the idle ticks until the next enter. The bounds are 10 + 20 = 30 at the least and
        // 10 + 99 + 1 = 110 at the most.
        while (!tickActions().contains(ENTER))
        {
            gap++;
        }
        // 10 ticks of waiting, then a cooldown of 20 to 99 ticks, and a tick the random walk may take
        assertTrue(gap >= 30 && gap <= 110, "gap " + gap);
    }

    @Test
    void carriedItemsStopStartAndDropAtTheHiddenIdSeparator()
    {
        entrance();
        // Varbit 9179 at 1 is the state in which the chest and hop tests see their lobby tasks
        // act.
        scene.varbits.put(9179, 1);
        scene.addObject(new GameObject(37341, "Reward chest", new WorldPoint(3041, 6041, 1), "Search"));
        scene.addInventory(995, 1, "Coins");
        start();
        // The tick must produce no action, and the captured output must name both the looting and
        // the starting task with a NullPointerException.
        String errors = errors(() -> assertTrue(tickActions().isEmpty()));
        assertTrue(errors.contains("Task Looting failed: java.lang.NullPointerException"));
        assertTrue(errors.contains("Task Starting a gauntlet failed: java.lang.NullPointerException"));
    }

    @Test
    void depositsAtTheBoxWithFewFreeSlotsAndSkipsTwoTicksAfterDepositing()
    {
        scene.addObject(new GameObject(36086, "Bank deposit box", new WorldPoint(3043, 6040, 1), "Deposit"));
        // Eighteen carried items are not yet enough to send the player to the box, even once
        // deposit is enabled.
        for (int i = 0; i < 18; i++)
        {
            scene.addInventory(1000 + i, 1, "Junk");
        }
        start();
        assertTrue(tickActions().isEmpty());
        config("deposit", true);
        assertTrue(tickActions().isEmpty());
        // The nineteenth item crosses the free-slot threshold, and the box is interacted with.
        scene.addInventory(2000, 1, "Junk");
        assertEquals(List.of("interact Bank deposit box [#0]"), tickActions());

        // With the box open, depositing all and closing happen in one tick.
        scene.depositBoxOpen = true;
        assertEquals(List.of("depositAll", "closeDepositBox"), tickActions());
        // Two items alone are below the threshold, but an open box still gets emptied once the
        // two-tick pause after the last deposit is over.
        scene.addInventory(1, 1, "Junk");
        scene.addInventory(2, 1, "Junk");
        scene.depositBoxOpen = true;
        assertTrue(ticks(2).isEmpty());
        assertEquals(List.of("depositAll", "closeDepositBox"), tickActions());
    }

    @Test
    void searchesTheRewardChestOnlyWhenStillAloneAndInTheLobby()
    {
        entrance();
        scene.addObject(new GameObject(37341, "Reward chest", new WorldPoint(3041, 6041, 1), "Search"));
        start();
        assertEquals(List.of(ENTER), tickActions());
        ticks(10);
        // The chest is searched only after entering and waiting, once 9179 reads 1.
        scene.varbits.put(9179, 1);
        assertEquals(List.of("interact Reward chest []"), tickActions());
        // A moving player is left alone for the tick.
        local.setMoving(true);
        assertTrue(tickActions().isEmpty());
        local.setMoving(false);

        // With another player near and the plugin paused, the chest is not searched and the
        // entrance is used instead.
        config("hopUntilEmpty", true);
        scene.addPlayer(new Player("Other", new WorldPoint(3045, 6045, 1)));
        plugin.setPaused(true);
        assertEquals(List.of(ENTER), tickActions());
    }

    @Test
    void walksToARandomTileOfItsAreaWhenWaitingAfterAttempts()
    {
        start();
        assertTrue(tickActions().isEmpty());
        config("waitAfterAttempt", true);
        List<String> walk = tickActions();
        assertEquals(1, walk.size());
        // Keeps only digits and commas. For example, "walk WorldPoint(x=3030, y=6124, plane=1)"
        // becomes "3030,6124,1" and splits into x, y and plane.
        String[] xy = walk.get(0).replaceAll("[^0-9,]", "").split(",");
        int x = Integer.parseInt(xy[0]);
        int y = Integer.parseInt(xy[1]);
        // The walk target must lie in x 3027 to 3037, y 6124 to 6125, plane 1.
        assertTrue(x >= 3027 && x <= 3037 && y >= 6124 && y <= 6125 && xy[2].equals("1"), walk.get(0));
        // After walking, at least 100 ticks pass before the next walk.
        assertTrue(ticks(100).isEmpty());
        assertTrue(tickActions().get(0).startsWith("walk"));
    }

    @Test
    void turnsEveryPrayerOffBeforeAnythingElse()
    {
        entrance();
        scene.prayers.add(Prayer.PROTECT_FROM_MAGIC);
        scene.prayers.add(Prayer.PIETY);
        start();
        // Prayers are turned off in a tick of their own before the entrance is used, and the
        // harness clears the active set.
        assertEquals(List.of("disableAll"), tickActions());
        assertTrue(scene.prayers.isEmpty());
        assertEquals(List.of(ENTER), tickActions());
    }

    @Test
    void hopsToAnOrdinaryMembersWorldOfTheSameLocationAfterTheKills()
    {
        // World 301 is current. Of the candidates only 302 passes: 303 differs in the second
        // argument, 304 in the third, and 305 to 307 carry excluded types.
        scene.world = new World(301, true, 0, "");
        scene.worlds.add(scene.world);
        scene.worlds.add(new World(302, true, 0, "-"));
        scene.worlds.add(new World(303, false, 0, ""));
        scene.worlds.add(new World(304, true, 1, ""));
        scene.worlds.add(new World(305, true, 0, "", World.Type.PVP_ARENA));
        scene.worlds.add(new World(306, true, 0, "", World.Type.LEAGUE));
        scene.worlds.add(new World(307, true, 0, "", World.Type.QUEST_SPEEDRUN));
        scene.varbits.put(9179, 1);
        start();
        config("hopAfterKills", 1);
        // One kill counted against a limit of one triggers the hop: the hopper opens in one tick
        // and the world is picked in the next.
        plugin.setMessageCount(1);
        assertEquals(List.of("openHopper"), tickActions());
        assertEquals(List.of("hop 302"), tickActions());
        assertTrue(tickActions().isEmpty());
        // A completed hop resets the kill count to zero.
        assertEquals(0, plugin.getMessageCount());

        // Others near with "hop until empty"; not while paused, delayed, out of the lobby or in a run
        config("hopUntilEmpty", true);
        scene.addPlayer(new Player("Other", new WorldPoint(3045, 6045, 1)));
        plugin.setPaused(true);
        assertTrue(tickActions().isEmpty());
        plugin.setPaused(false);
        scene.varbits.put(9179, 0);
        assertTrue(tickActions().isEmpty());
        scene.varbits.put(9179, 1);
        // Varbit 9178 at 1 puts the plugin into a run, and no hop back to 301 may be issued.
        scene.varbits.put(9178, 1);
        tick();
        assertTrue(context().isActive());
        assertFalse(actions().contains("hop 301"));
        scene.varbits.put(9178, 0);
        scene.players.clear();
        // With nobody near, delayHopIfEmpty holds back the kill-count hop until it is switched
        // off. The next world is matched by prefix, since the current world has changed.
        config("delayHopIfEmpty", true);
        plugin.setMessageCount(1);
        assertTrue(tickActions().isEmpty());
        config("delayHopIfEmpty", false);
        assertTrue(tickActions().get(0).startsWith("hop 30"));
    }

    @Test
    void aSkillTotalWorldStopsTheHopAtTheHiddenDelimiter()
    {
        scene.world = new World(301, true, 0, "");
        scene.worlds.add(new World(308, true, 0, "1500 skill total", World.Type.SKILL_TOTAL));
        scene.varbits.put(9179, 1);
        // The hopper is already open, so the tick goes straight to picking a world, and the
        // skill-total world is the only candidate.
        scene.hopperOpen = true;
        start();
        config("hopAfterKills", 1);
        plugin.setMessageCount(1);
        String errors = errors(() -> assertTrue(tickActions().isEmpty()));
        assertTrue(errors.contains("Task Hopping failed: java.lang.NumberFormatException"));
    }

    @Test
    void chatRepliesStopAtTheFirstHiddenText()
    {
        start();
        // With chatting off, the handler prints nothing for a public message.
        String quiet = errors(() -> post(new ChatMessage(ChatMessageType.PUBLICCHAT, "Bob", "hi squire")));
        assertFalse(quiet.contains("ChatTask"));
        config("enableChatting", true);
        String errors = errors(() -> post(new ChatMessage(ChatMessageType.PUBLICCHAT, "Bob", "hi squire")));
        assertTrue(errors.contains("ChatTask.onChatMessage"));
        // The message handler's failure leaves no queued reply actions over the next eight ticks.
        assertTrue(ticks(8).isEmpty());
    }

    @Test
    void petPickUpStopsAtTheHiddenActionOfTheFollower()
    {
        NPC pet = scene.addNpc(new NPC(8737, "Youngllef", new WorldPoint(3041, 6040, 1), "Pick-up"));
        start();
        // The pet task does not run while the follower is not interacting with the local player.
        assertFalse(errors(this::tick).contains("Picking up pet"));
        pet.setInteracting(local);
        String errors = errors(() -> assertTrue(tickActions().isEmpty()));
        assertTrue(errors.contains("Task Picking up pet failed: java.lang.NullPointerException"));
    }
}
