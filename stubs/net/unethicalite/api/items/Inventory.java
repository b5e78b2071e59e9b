// Stand-in for the host client API (not served by any registry): the 28-slot inventory.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Item;
import standin.Scene;

public final class Inventory
{
    private Inventory()
    {
    }

    static Predicate<Item> ids(int... ids)
    {
        return item -> Arrays.stream(ids).anyMatch(id -> id == item.getId());
    }

    static Predicate<Item> ids(Collection<Integer> ids)
    {
        return item -> ids.contains(item.getId());
    }

    public static List<Item> getAll()
    {
        return Arrays.stream(Scene.get().inventory).filter(Objects::nonNull).collect(Collectors.toList());
    }

    public static List<Item> getAll(Predicate<Item> filter)
    {
        return getAll().stream().filter(filter).collect(Collectors.toList());
    }

    public static List<Item> getAll(Collection<Integer> ids)
    {
        return getAll(ids(ids));
    }

    public static Item getFirst(Predicate<Item> filter)
    {
        return getAll().stream().filter(filter).findFirst().orElse(null);
    }

    public static Item getFirst(int... ids)
    {
        return getFirst(ids(ids));
    }

    public static Item getFirst(Collection<Integer> ids)
    {
        return getFirst(ids(ids));
    }

    /** The number of matching slots. */
    public static int getCount(Predicate<Item> filter)
    {
        return getAll(filter).size();
    }

    public static int getCount(int... ids)
    {
        return getCount(false, ids);
    }

    public static int getCount(Collection<Integer> ids)
    {
        return getCount(false, ids);
    }

    /** With stacks, the summed quantity of matching items, else the number of matching slots. */
    public static int getCount(boolean stacks, int... ids)
    {
        return count(stacks, ids(ids));
    }

    public static int getCount(boolean stacks, Collection<Integer> ids)
    {
        return count(stacks, ids(ids));
    }

    private static int count(boolean stacks, Predicate<Item> filter)
    {
        return getAll(filter).stream().mapToInt(item -> stacks ? item.getQuantity() : 1).sum();
    }

    public static boolean contains(Predicate<Item> filter)
    {
        return getFirst(filter) != null;
    }

    public static boolean contains(int... ids)
    {
        return getFirst(ids) != null;
    }

    public static boolean contains(Collection<Integer> ids)
    {
        return getFirst(ids) != null;
    }

    public static int getFreeSlots()
    {
        return (int) Arrays.stream(Scene.get().inventory).filter(Objects::isNull).count();
    }

    public static boolean isFull()
    {
        return getFreeSlots() == 0;
    }
}
