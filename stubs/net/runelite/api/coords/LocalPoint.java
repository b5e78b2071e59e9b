// Stand-in for the host client API (not served by any registry): a point in scene-local units (128 a tile, tile centres at +64).
package net.runelite.api.coords;

import net.runelite.api.Client;
import standin.Scene;

public final class LocalPoint
{
    private final int x;
    private final int y;

    public LocalPoint(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    /** The centre of the point's tile, or null when the point is outside the loaded scene. */
    public static LocalPoint fromWorld(Client client, WorldPoint point)
    {
        Scene scene = Scene.get();
        if (point == null || !scene.inScene(point))
        {
            return null;
        }
        return new LocalPoint((point.getX() - scene.baseX) * 128 + 64, (point.getY() - scene.baseY) * 128 + 64);
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public int getSceneX()
    {
        return x >> 7;
    }

    public int getSceneY()
    {
        return y >> 7;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof LocalPoint && ((LocalPoint) o).x == x && ((LocalPoint) o).y == y;
    }

    @Override
    public int hashCode()
    {
        return x * 31 + y;
    }

    @Override
    public String toString()
    {
        return "LocalPoint(x=" + x + ", y=" + y + ")";
    }
}
