package gg.normetro.plugins.gauntlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.prayer.CountdownTimers;
import app.prayer.ExploreStep;
import app.prayer.PrayerOverlay;
import app.prayer.Room;

import gg.normetro.client.event.RecordingChangeRequested;
import gg.normetro.plugins.gauntlet.overlay.GauntletInfoBox;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import net.runelite.api.ChatMessageType;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.ConfigButtonClicked;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.runelite.client.ui.overlay.outline.ModelOutlineRenderer;

import org.junit.jupiter.api.Test;

class SessionTest extends PluginHarness
{
    private List<Overlay> overlays()
    {
        return injector.getInstance(OverlayManager.class).getOverlays();
    }

    private void kill()
    {
        post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "", "any game message"));
    }

    private void enterRun()
    {
        scene.varbits.put(9178, 1);
        post(new VarbitChanged(9178, 1));
    }

    private void setField(String name, Object value) throws Exception
    {
        Field field = SquireGauntlet.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(plugin, value);
    }

    private long keyPresses()
    {
        return scene.actions().stream().filter(a -> a.kind().equals("keyPress")).count();
    }

    private void drain() throws Exception
    {
        injector.getInstance(ExecutorService.class).submit(() -> { }).get(2, TimeUnit.SECONDS);
    }

    @Test
    void startAddsOverlaysTimersAndSessionAndStopUndoesThem()
    {
        start();
        assertEquals(2, overlays().size());
        assertTrue(overlays().get(0) instanceof GauntletInfoBox && overlays().get(1) instanceof PrayerOverlay);
        CountdownTimers timers = injector.getInstance(CountdownTimers.class);
        tick();
        tick();
        assertEquals(2, timers.getTickCount());
        enterRun();
        assertEquals(ExploreStep.FIRST_ROTATION_EXPLORE, context().getStage());
        kill();
        plugin.setAttempts(3);

        plugin.stop();
        assertTrue(overlays().isEmpty());
        assertEquals(ExploreStep.OUTSIDE, context().getStage());
        post(new VarbitChanged(9178, 1));
        assertFalse(context().isActive());
        tick();
        assertEquals(0, timers.getTickCount());
        assertTrue(scene.showMouseCross);
        assertEquals(0, plugin.getKillCount());
        assertEquals(0, plugin.getAttempts());
    }

    @Test
    void countsKillsFromGameMessagesOnlyAndStopsAtTheKillCount()
    {
        start();
        config("stopAtKc", 2);
        post(new ChatMessage(ChatMessageType.PUBLICCHAT, "Bob", "any message"));
        assertEquals(0, plugin.getKillCount());
        // The kill text is hidden (""), so every game message counts; the death text is hidden (null)
        kill();
        assertEquals(1, plugin.getKillCount());
        assertEquals(1, plugin.getMessageCount());
        assertEquals(0, plugin.getDeathCount());
        tick();
        assertTrue(plugin.isStarted());
        kill();
        tick();
        assertFalse(plugin.isStarted());
    }

    // The executors' threads alive now
    private static Set<Thread> poolThreads()
    {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("pool-")).collect(Collectors.toSet());
    }

    @Test
    void pressesAKeyWhenMouseAndKeyboardWereIdlePastTheThreshold() throws Exception
    {
        Set<Thread> threads = poolThreads();
        start();
        tick();
        drain();
        // Pressed, released and typed
        long first = keyPresses();
        assertEquals(3, first);
        scene.keyboardIdleTicks = 20000;
        tick();
        drain();
        assertEquals(first, keyPresses());
        scene.mouseIdleTicks = 20000;
        tick();
        drain();
        assertEquals(first + 3, keyPresses());
        // The start and the key presses run on the host's executor: no thread of their own is left
        Set<Thread> left = poolThreads();
        left.removeAll(threads);
        assertEquals(1, left.size());
    }

    @Test
    void logsOut350MinutesAfterLoginAndTracksLoginsFromGameStates() throws Exception
    {
        start();
        tick();
        setField("loginTime", Instant.now().minus(349, ChronoUnit.MINUTES));
        assertTrue(tickActions().isEmpty());
        setField("loginTime", Instant.now().minus(350, ChronoUnit.MINUTES));
        assertEquals(List.of("logout"), tickActions());

        scene.gameState = GameState.LOGGED_IN;
        post(new GameStateChanged(GameState.LOGIN_SCREEN));
        assertTrue(tickActions().isEmpty());
        setField("loginTime", Instant.now().minus(350, ChronoUnit.MINUTES));
        post(new GameStateChanged(GameState.LOGGING_IN));
        post(new GameStateChanged(GameState.LOGGED_IN));
        assertTrue(tickActions().isEmpty());
    }

    @Test
    void vetoesRecordingChangesOnlyDuringARun()
    {
        start();
        RecordingChangeRequested outside = new RecordingChangeRequested();
        post(outside);
        assertFalse(outside.isCancelled());
        enterRun();
        RecordingChangeRequested inRun = new RecordingChangeRequested();
        post(inRun);
        assertTrue(inRun.isCancelled());
    }

    @Test
    void pauseButtonStopsAtTheHiddenGroupAndPausedTimeCounts()
    {
        start();
        post(new ConfigButtonClicked("squiregauntlet", "pause"));
        assertFalse(SquireGauntlet.isPauseRequested());
        tick();
        assertEquals(0, plugin.getElapsedMillis());
        SquireGauntlet.setPauseRequested(true);
        tick();
        assertEquals(600, plugin.getElapsedMillis());
    }

    @Test
    void refusedLicenceStopsThePluginAndIsAskedAtMostEveryTenMinutes() throws Exception
    {
        start();
        plugin.checkSession();
        drain();
        assertFalse(plugin.isStarted());
        plugin.start(injector);
        plugin.checkSession();
        drain();
        assertTrue(plugin.isStarted());
    }

    private static List<String> right(GauntletInfoBox box)
    {
        return box.getPanelComponent().getChildren().stream()
                .map(c -> c instanceof LineComponent ? ((LineComponent) c).getRight() : ((TitleComponent) c).getText())
                .collect(Collectors.toList());
    }

    @Test
    void infoBoxShowsStepTaskTimeKillsOverheadAndDebugLines() throws Exception
    {
        scene.addObject(new GameObject(37340, "Entrance", new WorldPoint(3042, 6042, 1), "Enter"));
        start();
        tick();
        GauntletInfoBox box = (GauntletInfoBox) overlays().get(0);
        box.setClearChildren(false);
        BufferedImage image = new BufferedImage(400, 600, BufferedImage.TYPE_INT_ARGB);
        // No kills yet: the rate's format is a hidden text (null)
        assertThrows(NullPointerException.class, () -> box.render(image.createGraphics()));

        // One kill in an hour: a rate of 250883 whose format is hidden (""), so no rate line
        setField("startTime", Instant.now().minus(1, ChronoUnit.HOURS));
        kill();
        box.getPanelComponent().getChildren().clear();
        assertEquals(278, box.render(image.createGraphics()).width);
        assertEquals(Arrays.asList(null, null, "OUTSIDE", "Starting a gauntlet", "01:00:00", "10"), right(box));

        enterRun();
        NPC boss = scene.addNpc(new NPC(9021, "Hunllef", new WorldPoint(3048, 6048, 1)));
        post(new NpcSpawned(boss));
        box.getPanelComponent().getChildren().clear();
        // No overhead icon read yet: the icon's line is empty
        box.render(image.createGraphics());
        assertNull(right(box).get(7));
        boss.setOverheadIcons((short) 2);
        box.getPanelComponent().getChildren().clear();
        box.render(image.createGraphics());
        List<String> lines = right(box);
        assertEquals(8, lines.size());
        assertEquals("FIRST_ROTATION_EXPLORE", lines.get(2));
        assertEquals("PROTECT_FROM_MISSILES", lines.get(6));

        config("showDebugInfoboxAll", true);
        box.getPanelComponent().getChildren().clear();
        box.render(image.createGraphics());
        lines = right(box);
        assertEquals("600", lines.get(8));
        assertTrue(box.getPanelComponent().getChildren().stream().anyMatch(c -> c instanceof LineComponent
                && "FISH".equals(((LineComponent) c).getLeft()) && "20".equals(((LineComponent) c).getRight())));
        // The tiers' separator is a hidden text (null)
        assertTrue(lines.get(lines.size() - 1).startsWith("TIER_1_STAFFnullTIER_2_STAFFnull"));
    }

    private static int rgb(BufferedImage image, int x, int y)
    {
        return image.getRGB(x, y) & 0xffffff;
    }

    @Test
    void debugOverlayDrawsRoomsPathTargetEscapePointsAndOutline()
    {
        scene.addObject(new GameObject(36064, "Crystal deposit", new WorldPoint(3060, 6045, 1), "Mine"));
        scene.addObject(new GameObject(37339, "Hazard", new WorldPoint(3050, 6045, 1)));
        start();
        PrayerOverlay overlay = (PrayerOverlay) overlays().get(1);
        enterRun();
        Room[][] rooms = context().getState().getRooms();
        rooms[2][3].setDiscovered(true);
        rooms[4][3].setDiscovered(true);
        context().setStage(ExploreStep.DEMI_BOSS_EXPLORE);
        context().walkToRoom(rooms[5][3], local.getWorldLocation());
        scene.destination = rooms[3][2].getCentre();
        scene.varbits.put(9177, 1);
        BufferedImage image = new BufferedImage(1664, 1664, BufferedImage.TYPE_INT_ARGB);
        BufferedImage outline = injector.getInstance(ModelOutlineRenderer.class).getImage();
        assertNull(overlay.render(image.createGraphics()));
        assertEquals(0, image.getRGB(416, 1000));
        config("showDebugOverlay", true);
        assertNull(overlay.render(image.createGraphics()));

        // The west edges of the rooms of row 3, 16 pixels a tile: discovered, target (start), path 0, path 1
        assertEquals(Color.CYAN.getRGB() & 0xffffff, rgb(image, 416, 1000));
        assertEquals(0xffffff, rgb(image, 672, 1000));
        assertEquals(0x80ff7f, rgb(image, 928, 1000));
        assertEquals(0xffff00, rgb(image, 1184, 1000));
        assertEquals(Color.ORANGE.getRGB() & 0xffffff, rgb(image, 672, 1256));
        assertEquals(0, image.getRGB(928, 1256));
        long white = 0;
        for (int x = 1190; x < 1370; x++)
        {
            for (int y = 935; y < 1115; y++)
            {
                white += image.getRGB(x, y) == Color.WHITE.getRGB() ? 1 : 0;
            }
        }
        assertTrue(white > 0);
        // The escape point three tiles west of the hazard, and the outline of the deposit
        assertEquals(0xffff00, rgb(image, 760, 927));
        assertEquals(Color.BLUE.getRGB(), outline.getRGB(968, 928));
    }
}
