// Stand-in for the host's bot framework (not served by any registry): the base of a plug-in that
// the host starts with its injector, and whose tasks it runs on every game tick.
package gg.normetro.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Injector;
import com.google.inject.Module;

import gg.normetro.client.plugins.fw.TaskManager;

import net.runelite.client.eventbus.EventBus;

public abstract class SquirePlugin implements Module
{
    private final TaskManager manager = new TaskManager();
    private EventBus eventBus;
    private boolean started;
    private boolean paused;
    private long pausedTime;
    private long pausedAt;
    private boolean paintDisabled;

    // The plug-in is its own module: Guice picks up its @Provides methods
    @Override
    public void configure(Binder binder)
    {
    }

    protected abstract Class<?>[] tasks();

    protected void onStart()
    {
    }

    protected void onStop()
    {
    }

    // What the host does when the plug-in is switched on
    public void start(Injector injector)
    {
        injector.injectMembers(this);
        eventBus = injector.getInstance(EventBus.class);
        onStart();
        eventBus.register(this);
        manager.load(injector, tasks(), eventBus);
        started = true;
    }

    public synchronized void stop()
    {
        if (!started)
        {
            return;
        }
        started = false;
        manager.unload();
        eventBus.unregister(this);
        onStop();
    }

    public void forceStop()
    {
        stop();
    }

    public boolean isStarted()
    {
        return started;
    }

    public boolean isPaused()
    {
        return paused;
    }

    // The host's pause button; the time spent paused adds up
    public void setPaused(boolean paused)
    {
        if (this.paused && !paused)
        {
            pausedTime += System.currentTimeMillis() - pausedAt;
        }
        pausedAt = System.currentTimeMillis();
        this.paused = paused;
    }

    public long getPausedTime()
    {
        return pausedTime + (paused ? System.currentTimeMillis() - pausedAt : 0);
    }

    public boolean isPaintDisabled()
    {
        return paintDisabled;
    }

    public void setPaintDisabled(boolean paintDisabled)
    {
        this.paintDisabled = paintDisabled;
    }

    public TaskManager getManager()
    {
        return manager;
    }
}
