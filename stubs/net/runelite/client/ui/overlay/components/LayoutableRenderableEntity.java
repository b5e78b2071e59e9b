// Stand-in for the host client API (not served by any registry): a panel child.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;

public interface LayoutableRenderableEntity
{
    Dimension render(Graphics2D graphics);

    void setPreferredLocation(Point location);

    void setPreferredSize(Dimension size);
}
