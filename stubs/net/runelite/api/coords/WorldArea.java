// Stand-in for the host client API (not served by any registry): a rectangle of tiles.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.runelite.api.WorldView;
import standin.Scene;

public final class WorldArea
{
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final int plane;

    public WorldArea(int x, int y, int width, int height, int plane)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.plane = plane;
    }

    /** The area between two corners, both inclusive. */
    public WorldArea(WorldPoint sw, WorldPoint ne)
    {
        this(Math.min(sw.getX(), ne.getX()), Math.min(sw.getY(), ne.getY()),
            Math.abs(ne.getX() - sw.getX()) + 1, Math.abs(ne.getY() - sw.getY()) + 1, sw.getPlane());
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public int getPlane()
    {
        return plane;
    }

    public boolean contains(WorldPoint p)
    {
        return p.getPlane() == plane && p.getX() >= x && p.getX() < x + width && p.getY() >= y && p.getY() < y + height;
    }

    /** Chebyshev distance to the nearest tile of the area: 0 inside, Integer.MAX_VALUE across planes. */
    public int distanceTo(WorldPoint p)
    {
        if (p.getPlane() != plane)
        {
            return Integer.MAX_VALUE;
        }
        return nearest(p).distanceTo(p);
    }

    public List<WorldPoint> toWorldPointList()
    {
        List<WorldPoint> list = new ArrayList<>();
        for (int i = 0; i < width; i++)
        {
            for (int j = 0; j < height; j++)
            {
                list.add(new WorldPoint(x + i, y + j, plane));
            }
        }
        return list;
    }

    public WorldPoint getCenter()
    {
        return new WorldPoint(x + width / 2, y + height / 2, plane);
    }

    public boolean hasLineOfSightTo(WorldView view, WorldPoint target)
    {
        return hasLineOfSightTo(view, target.toWorldArea());
    }

    /**
     * Walks a Bresenham line between the nearest tiles of the two areas; sight is blocked when a
     * tile strictly between them is blocked in the scene.
     */
    public boolean hasLineOfSightTo(WorldView view, WorldArea other)
    {
        // Sight here tests only a set of whole blocked tiles, unlike RuneLite, which reads the
        // world view's collision flags at each step, so a wall on a tile edge never blocks it in
        // this stub.
        if (other.plane != plane)
        {
            return false;
        }
        WorldPoint from = nearest(other.getCenter());
        WorldPoint to = other.nearest(from);
        Set<WorldPoint> blocked = Scene.get().blocked;
        int x0 = from.getX();
        int y0 = from.getY();
        int dx = Math.abs(to.getX() - x0);
        int dy = -Math.abs(to.getY() - y0);
        int sx = Integer.signum(to.getX() - x0);
        int sy = Integer.signum(to.getY() - y0);
        int err = dx + dy;
        while (true)
        {
            int e2 = 2 * err;
            if (e2 >= dy)
            {
                err += dy;
                x0 += sx;
            }
            if (e2 <= dx)
            {
                err += dx;
                y0 += sy;
            }
            WorldPoint step = new WorldPoint(x0, y0, plane);
            if (step.equals(to))
            {
                return true;
            }
            if (view != null ? view.isBlocked(step) : blocked.contains(step))
            {
                return false;
            }
        }
    }

    private WorldPoint nearest(WorldPoint p)
    {
        int nx = Math.max(x, Math.min(p.getX(), x + width - 1));
        int ny = Math.max(y, Math.min(p.getY(), y + height - 1));
        return new WorldPoint(nx, ny, plane);
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof WorldArea))
        {
            return false;
        }
        WorldArea a = (WorldArea) o;
        return a.x == x && a.y == y && a.width == width && a.height == height && a.plane == plane;
    }

    @Override
    public int hashCode()
    {
        return (((x * 31 + y) * 31 + width) * 31 + height) * 31 + plane;
    }

    @Override
    public String toString()
    {
        return "WorldArea(x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + ", plane=" + plane + ")";
    }
}
