// Stand-in for the host client API (not served by any registry): a rectangle of tiles between two corners (inclusive).
package net.unethicalite.api.coords;

import net.runelite.api.coords.WorldPoint;
import standin.Scene;

public class RectangularArea
{
    private final int minX;
    private final int minY;
    private final int maxX;
    private final int maxY;
    private final int plane;

    public RectangularArea(int x1, int y1, int x2, int y2, int plane)
    {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.plane = plane;
    }

    /** A uniformly random tile of the area. */
    public WorldPoint getRandomTile()
    {
        Scene scene = Scene.get();
        return new WorldPoint(minX + scene.random.nextInt(maxX - minX + 1), minY + scene.random.nextInt(maxY - minY + 1), plane);
    }
}
