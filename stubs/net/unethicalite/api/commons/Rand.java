// Stand-in for the host client API (not served by any registry): random numbers, drawn from the scene's Random so tests can seed them.
package net.unethicalite.api.commons;

import standin.Scene;

public final class Rand
{
    private Rand()
    {
    }

    /** A number from min (inclusive) to max (exclusive); min when max is not above min. */
    public static int nextInt(int min, int max)
    {
        if (max <= min)
        {
            return min;
        }
        return min + Scene.get().random.nextInt(max - min);
    }
}
