// Stand-in for the host client API (not served by any registry): projection of the scene onto the canvas; a flat top-down view, 16 pixels a tile, north up.
package net.runelite.api;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.List;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.ScenePoint;
import standin.Scene;

public final class Perspective
{
    public static final int TILE_PIXELS = 16;

    private Perspective()
    {
    }

    private static int canvasX(int sceneX)
    {
        return sceneX * TILE_PIXELS;
    }

    /** The canvas y of the north edge of a scene row. */
    private static int canvasY(int sceneY)
    {
        return (Scene.SIZE - 1 - sceneY) * TILE_PIXELS;
    }

    /**
     * Any non-null point gives a square here, even off the scene; RuneLite gives null when the
     * tile cannot be projected.
     */
    public static Polygon getCanvasTilePoly(Client client, LocalPoint point)
    {
        if (point == null)
        {
            return null;
        }
        int x = canvasX(point.getSceneX());
        int y = canvasY(point.getSceneY());
        return new Polygon(new int[] {x, x + TILE_PIXELS, x + TILE_PIXELS, x},
            new int[] {y, y, y + TILE_PIXELS, y + TILE_PIXELS}, 4);
    }

    /** Where to draw text centred on the tile; the flat view has no height, so zOffset is ignored. */
    public static Point getCanvasTextLocation(Client client, Graphics2D graphics, LocalPoint point, String text, int zOffset)
    {
        if (point == null)
        {
            return null;
        }
        int width = 0;
        if (graphics != null && text != null)
        {
            FontMetrics metrics = graphics.getFontMetrics();
            width = metrics.stringWidth(text);
        }
        int x = canvasX(point.getSceneX()) + TILE_PIXELS / 2 - width / 2;
        int y = canvasY(point.getSceneY()) + TILE_PIXELS / 2;
        return new Point(x, y);
    }

    /** The four edges, as two-point polygons, of the rectangle of tiles between two corners (inclusive). */
    public static List<Polygon> getLinePolyList(Client client, WorldPoint from, WorldPoint to)
    {
        ScenePoint a = ScenePoint.fromWorld(from);
        ScenePoint b = ScenePoint.fromWorld(to);
        int left = canvasX(Math.min(a.getX(), b.getX()));
        int right = canvasX(Math.max(a.getX(), b.getX()) + 1);
        int top = canvasY(Math.max(a.getY(), b.getY()));
        int bottom = canvasY(Math.min(a.getY(), b.getY()) - 1);
        return List.of(line(left, top, right, top), line(right, top, right, bottom),
            line(right, bottom, left, bottom), line(left, bottom, left, top));
    }

    private static Polygon line(int x1, int y1, int x2, int y2)
    {
        return new Polygon(new int[] {x1, x2}, new int[] {y1, y2}, 2);
    }
}
