// Stand-in for the host client API (not served by any registry): an entity with menu actions; every interaction is recorded in the scene.
package net.unethicalite.api;

import java.util.function.Predicate;

import standin.Scene;

public interface Interactable extends Identifiable
{
    String getName();

    String[] getActions();

    /** The name used in recorded actions: the entity's name, else its id. */
    default String label()
    {
        String name = getName();
        return name == null || name.isEmpty() ? String.valueOf(getId()) : name;
    }

    default boolean hasAction(String... names)
    {
        if (names == null)
        {
            return false;
        }
        for (String name : names)
        {
            if (name != null && hasAction(name::equals))
            {
                return true;
            }
        }
        return false;
    }

    default boolean hasAction(Predicate<String> filter)
    {
        String[] actions = getActions();
        if (actions == null)
        {
            return false;
        }
        for (String action : actions)
        {
            if (action != null && filter.test(action))
            {
                return true;
            }
        }
        return false;
    }

    /** Records the first given action the entity has, else the first given one. */
    default void interact(String... names)
    {
        String chosen = null;
        if (names != null && names.length > 0)
        {
            chosen = names[0];
            for (String name : names)
            {
                if (hasAction(name))
                {
                    chosen = name;
                    break;
                }
            }
        }
        Scene.get().record("interact", label(), String.valueOf(chosen));
    }

    default void interact(int index)
    {
        Scene.get().record("interact", label(), "#" + index);
    }
}
