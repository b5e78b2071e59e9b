// Stand-in for the host client API (not served by any registry): outlines models; here it draws an object's tile square onto its own scene-sized image.
package net.runelite.client.ui.overlay.outline;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;

import net.runelite.api.GameObject;
import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;
import net.unethicalite.client.Static;
import standin.Scene;

public class ModelOutlineRenderer
{
    private final BufferedImage image = new BufferedImage(Scene.SIZE * Perspective.TILE_PIXELS,
        Scene.SIZE * Perspective.TILE_PIXELS, BufferedImage.TYPE_INT_ARGB);

    /** The image the outlines are drawn on. */
    public BufferedImage getImage()
    {
        return image;
    }

    public void drawOutline(GameObject object, int width, Color color, int feather)
    {
        if (object == null)
        {
            return;
        }
        Polygon poly = Perspective.getCanvasTilePoly(Static.getClient(), LocalPoint.fromWorld(Static.getClient(), object.getWorldLocation()));
        if (poly == null)
        {
            return;
        }
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.setStroke(new BasicStroke(width + feather));
        graphics.draw(poly);
        graphics.dispose();
    }
}
