// Stand-in for the host client API (not served by any registry): drawing helpers.
package net.runelite.client.ui.overlay;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

public final class OverlayUtil
{
    private OverlayUtil()
    {
    }

    public static void renderPolygon(Graphics2D graphics, Shape shape, Color color)
    {
        if (shape == null)
        {
            return;
        }
        graphics.setColor(color);
        graphics.setStroke(new BasicStroke(2));
        graphics.draw(shape);
        graphics.setColor(new Color(0, 0, 0, 50));
        graphics.fill(shape);
    }
}
