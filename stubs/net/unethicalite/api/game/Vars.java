// Stand-in for the host client API (not served by any registry): game variables.
package net.unethicalite.api.game;

import standin.Scene;

public final class Vars
{
    private Vars()
    {
    }

    public static int getBit(int id)
    {
        return Scene.get().varbits.getOrDefault(id, 0);
    }
}
