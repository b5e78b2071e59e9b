// Stand-in for the host client API (not served by any registry): delivers posted events to registered @Subscribe methods.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus
{
    private record Subscriber(Object owner, Method method, Class<?> type)
    {
    }

    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    /** Registers every @Subscribe method of the object's class and superclasses (so Guice-enhanced subclasses work). */
    public synchronized void register(Object object)
    {
        if (subscribers.stream().anyMatch(s -> s.owner == object))
        {
            return;
        }
        Set<String> seen = new HashSet<>();
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass())
        {
            for (Method method : c.getDeclaredMethods())
            {
                // Methods that don't take exactly one parameter are skipped silently in this stub,
                // while RuneLite's EventBus rejects them with an exception.
                if (!method.isAnnotationPresent(Subscribe.class) || method.getParameterCount() != 1)
                {
                    continue;
                }
                Class<?> type = method.getParameterTypes()[0];
                if (seen.add(method.getName() + "(" + type.getName() + ")"))
                {
                    method.setAccessible(true);
                    subscribers.add(new Subscriber(object, method, type));
                }
            }
        }
    }

    public synchronized void unregister(Object object)
    {
        subscribers.removeIf(s -> s.owner == object);
    }

    public void post(Object event)
    {
        for (Subscriber s : subscribers)
        {
            // Delivers to handlers of any supertype of the event, while RuneLite dispatches only
            // on the event's exact class.
            if (!s.type.isInstance(event))
            {
                continue;
            }
            try
            {
                s.method.invoke(s.owner, event);
            }
            catch (InvocationTargetException e)
            {
                System.err.println("Uncaught exception in event subscriber " + s.method);
                e.getCause().printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }
}
