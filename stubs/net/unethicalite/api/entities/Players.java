// Stand-in for the host client API (not served by any registry): players in the scene.
package net.unethicalite.api.entities;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Player;
import standin.Scene;

public final class Players
{
    private Players()
    {
    }

    public static Player getLocal()
    {
        return Scene.get().local;
    }

    /** The local player (when present) followed by the others. */
    public static List<Player> getAll()
    {
        Scene scene = Scene.get();
        List<Player> all = new ArrayList<>();
        if (scene.local != null)
        {
            all.add(scene.local);
        }
        all.addAll(scene.players);
        return all;
    }
}
