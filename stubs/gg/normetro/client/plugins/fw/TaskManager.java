// Stand-in for the host's bot framework (not served by any registry): runs a plug-in's tasks each game tick.
package gg.normetro.client.plugins.fw;

import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;

public class TaskManager
{
    private final List<Task> tasks = new ArrayList<>();
    private EventBus eventBus;
    private String currentTask;

    // Creates the tasks with the plug-in's injector, highest priority first
    public void load(Injector injector, Class<?>[] classes, EventBus eventBus)
    {
        this.eventBus = eventBus;
        for (Class<?> type : classes)
        {
            Task task = (Task) injector.getInstance(type);
            tasks.add(task);
            if (desc(task).register())
            {
                eventBus.register(task);
            }
        }
        tasks.sort(Comparator.comparingInt((Task task) -> desc(task).priority()).reversed());
        eventBus.register(this);
    }

    public void unload()
    {
        if (eventBus == null)
        {
            return;
        }
        eventBus.unregister(this);
        tasks.forEach(eventBus::unregister);
        tasks.clear();
    }

    @Subscribe
    public void onGameTick(GameTick event)
    {
        for (Task task : new ArrayList<>(tasks))
        {
            boolean acted;
            try
            {
                acted = task.run();
            }
            catch (RuntimeException e)
            {
                System.err.println("Task " + desc(task).name() + " failed: " + e);
                e.printStackTrace();
                continue;
            }
            if (acted)
            {
                currentTask = desc(task).name();
                if (desc(task).blocking())
                {
                    return;
                }
            }
        }
    }

    public List<Task> getTasks()
    {
        return tasks;
    }

    // The name of the last task that acted
    public String getCurrentTask()
    {
        return currentTask;
    }

    private static TaskDesc desc(Task task)
    {
        Class<?> type = task.getClass();
        while (type.getAnnotation(TaskDesc.class) == null)
        {
            type = type.getSuperclass();
        }
        return type.getAnnotation(TaskDesc.class);
    }
}
