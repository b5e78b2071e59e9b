// Stand-in for the host client API (not served by any registry): common filters.
package net.unethicalite.api.commons;

import java.util.function.Predicate;

import net.unethicalite.api.Identifiable;

public final class Predicates
{
    private Predicates()
    {
    }

    public static <T extends Identifiable> Predicate<T> ids(int... ids)
    {
        return entity ->
        {
            for (int id : ids)
            {
                if (entity.getId() == id)
                {
                    return true;
                }
            }
            return false;
        };
    }
}
