// Stand-in for the host (not served by any registry): does the host's part and no more. It builds the
// injector with the stand-in client bound, lets the plug-in be its own module, starts it, and posts
// game ticks while the framework stand-in runs the plug-in's tasks.
package standin;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Singleton;

import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.outline.ModelOutlineRenderer;
import net.unethicalite.client.Static;

public class Example
{
    // Builds the injector as the host does and starts the plug-in on the current scene
    public static Injector start(SquireGauntlet plugin)
    {
        SceneClient client = new SceneClient();
        Static.setClient(client);
        Injector injector = Guice.createInjector(binder -> {
            binder.bind(Client.class).toInstance(client);
            binder.bind(ExecutorService.class).toInstance(Executors.newSingleThreadExecutor());
            binder.bind(EventBus.class).in(Singleton.class);
            binder.bind(ConfigManager.class).in(Singleton.class);
            binder.bind(OverlayManager.class).in(Singleton.class);
            binder.bind(ModelOutlineRenderer.class).in(Singleton.class);
            binder.bind(SquireGauntlet.class).toInstance(plugin);
        }, plugin);
        plugin.start(injector);
        return injector;
    }

    // One game tick: the scene's clock moves and the event reaches every subscriber
    public static void tick(Injector injector)
    {
        Scene.get().tick++;
        injector.getInstance(EventBus.class).post(new GameTick());
    }

    public static void main(String[] args)
    {
        Scene scene = Scene.reset();
        scene.baseX = 3000;
        scene.baseY = 6080;
        scene.local = new Player("Squire", new WorldPoint(3032, 6120, 1));
        scene.addObject(new GameObject(37340, "Entrance", new WorldPoint(3034, 6122, 1), "Enter", "Enter-corrupted"));
        SquireGauntlet plugin = new SquireGauntlet();
        Injector injector = start(plugin);
        for (int tick = 1; tick <= 5; tick++)
        {
            int before = scene.actions().size();
            tick(injector);
            System.out.println("tick " + tick + ": " + scene.actions().subList(before, scene.actions().size()));
        }
        plugin.stop();
        // The plug-in leaves threads of its own running, as the host's exit ends them
        System.exit(0);
    }
}
