// Stand-in for the host client API (not served by any registry): a tile in the world.
package net.runelite.api.coords;

import net.runelite.api.Locatable;

public final class WorldPoint
{
    private final int x;
    private final int y;
    private final int plane;

    public WorldPoint(int x, int y, int plane)
    {
        this.x = x;
        this.y = y;
        this.plane = plane;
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

    public WorldPoint dx(int dx)
    {
        return new WorldPoint(x + dx, y, plane);
    }

    public WorldPoint dy(int dy)
    {
        return new WorldPoint(x, y + dy, plane);
    }

    /** Chebyshev tile distance; Integer.MAX_VALUE across planes. */
    public int distanceTo(WorldPoint other)
    {
        if (other.plane != plane)
        {
            return Integer.MAX_VALUE;
        }
        return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
    }

    public int distanceTo(Locatable other)
    {
        return distanceTo(other.getWorldLocation());
    }

    /** Straight-line distance; Float.MAX_VALUE across planes. */
    public float distanceToHypotenuse(WorldPoint other)
    {
        if (other.plane != plane)
        {
            return Float.MAX_VALUE;
        }
        return (float) Math.hypot(other.x - x, other.y - y);
    }

    public WorldArea toWorldArea()
    {
        return new WorldArea(x, y, 1, 1, plane);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof WorldPoint && ((WorldPoint) o).x == x && ((WorldPoint) o).y == y && ((WorldPoint) o).plane == plane;
    }

    @Override
    public int hashCode()
    {
        return (x * 31 + y) * 31 + plane;
    }

    @Override
    public String toString()
    {
        return "WorldPoint(x=" + x + ", y=" + y + ", plane=" + plane + ")";
    }
}
