package gg.normetro.plugins.gauntlet;

import app.prayer.TaskContext;

import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.Action;
import standin.Example;
import standin.Scene;

/**
 * Starts the plug-in the way the host does (standin.Example) on a fresh scene, and reads what it
 * decided from the scene's record of actions.
 */
public abstract class PluginHarness
{
    protected Scene scene;
    protected Player local;
    protected SquireGauntlet plugin;
    protected Injector injector;

    @BeforeEach
    void newScene()
    {
        scene = Scene.reset();
        scene.baseX = 3000;
        scene.baseY = 6000;
        local = new Player("Squire", new WorldPoint(3040, 6040, 1));
        scene.local = local;
    }

    @AfterEach
    void stopPlugin()
    {
        if (plugin != null)
        {
            plugin.stop();
        }
    }

    protected void start()
    {
        plugin = new SquireGauntlet();
        injector = Example.start(plugin);
    }

    protected void tick()
    {
        Example.tick(injector);
    }

    // Starts the plug-in and enters a run: the maze varbit turns 1 and a tick passes
    protected void enterMaze()
    {
        start();
        scene.varbits.put(9178, 1);
        tick();
    }

    protected static WorldPoint at(int x, int y)
    {
        return new WorldPoint(x, y, 1);
    }

    protected void post(Object event)
    {
        injector.getInstance(EventBus.class).post(event);
    }

    protected void config(String key, Object value)
    {
        injector.getInstance(ConfigManager.class).setConfiguration("squiregauntlet", key, value);
    }

    protected TaskContext context()
    {
        return injector.getInstance(TaskContext.class);
    }

    // The actions recorded so far, but the idle key presses the plug-in sends on its own thread
    protected List<String> actions()
    {
        return scene.actions().stream().filter(a -> !a.kind().equals("keyPress"))
                .map(Action::toString).collect(Collectors.toList());
    }

    // The actions one tick records
    protected List<String> tickActions()
    {
        int before = actions().size();
        tick();
        List<String> all = actions();
        return all.subList(before, all.size());
    }

    protected List<String> ticks(int n)
    {
        List<String> all = new ArrayList<>();
        for (int i = 0; i < n; i++)
        {
            all.addAll(tickActions());
        }
        return all;
    }

    protected boolean acts(String action)
    {
        return tickActions().contains(action);
    }
}
