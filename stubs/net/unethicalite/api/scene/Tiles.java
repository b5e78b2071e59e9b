// Stand-in for the host client API (not served by any registry): scene tiles.
package net.unethicalite.api.scene;

import net.runelite.api.Tile;
import net.runelite.api.coords.WorldPoint;
import standin.Scene;

public final class Tiles
{
    private Tiles()
    {
    }

    /** The tile at the point, or null when the point is outside the loaded scene. */
    public static Tile getAt(WorldPoint point)
    {
        return point != null && Scene.get().inScene(point) ? new Tile(point) : null;
    }
}
