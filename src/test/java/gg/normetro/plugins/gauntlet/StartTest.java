package gg.normetro.plugins.gauntlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.runelite.api.GameObject;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

class StartTest extends PluginHarness
{
    @Test
    void startsThroughTheInjectorActsOnTheEntranceAndStops()
    {
        scene.addObject(new GameObject(37340, "Entrance", new WorldPoint(3042, 6042, 1), "Enter"));
        start();
        // The plug-in's task list is built when start() runs.
        assertEquals(34, plugin.getManager().getTasks().size());

        // The first tick records one action, an interaction with the Entrance.
        assertEquals(List.of("interact Entrance [#0]"), tickActions());

        plugin.stop();
        assertFalse(plugin.isStarted());
        // Once stopped, the tasks are unloaded, so ticks record nothing.
        assertTrue(tickActions().isEmpty());
    }
}
