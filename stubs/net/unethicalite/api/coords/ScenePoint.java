// Stand-in for the host client API (not served by any registry): a tile in scene coordinates (world minus the scene base).
package net.unethicalite.api.coords;

import net.runelite.api.coords.WorldPoint;
import standin.Scene;

public final class ScenePoint
{
    private final int x;
    private final int y;
    private final int plane;

    public ScenePoint(int x, int y, int plane)
    {
        this.x = x;
        this.y = y;
        this.plane = plane;
    }

    public static ScenePoint fromWorld(WorldPoint point)
    {
        Scene scene = Scene.get();
        return new ScenePoint(point.getX() - scene.baseX, point.getY() - scene.baseY, point.getPlane());
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public int getPlane()
    {
        return plane;
    }

    @Override
    public String toString()
    {
        return "ScenePoint(x=" + x + ", y=" + y + ", plane=" + plane + ")";
    }
}
