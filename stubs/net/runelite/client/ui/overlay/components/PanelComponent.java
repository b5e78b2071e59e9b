// Stand-in for the host client API (not served by any registry): a vertical panel of lines.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class PanelComponent implements LayoutableRenderableEntity
{
    private static final int DEFAULT_WIDTH = 129;
    private final List<LayoutableRenderableEntity> children = new ArrayList<>();
    private Rectangle border = new Rectangle(4, 4, 4, 4);
    private Dimension preferredSize = new Dimension(DEFAULT_WIDTH, 0);
    private Point preferredLocation = new Point();

    public List<LayoutableRenderableEntity> getChildren()
    {
        return children;
    }

    public void setBorder(Rectangle border)
    {
        this.border = border;
    }

    @Override
    public void setPreferredSize(Dimension size)
    {
        this.preferredSize = size;
    }

    @Override
    public void setPreferredLocation(Point location)
    {
        this.preferredLocation = location;
    }

    /** Lays the children out top to bottom inside the border and draws them. */
    @Override
    public Dimension render(Graphics2D graphics)
    {
        int width = preferredSize.width > 0 ? preferredSize.width : DEFAULT_WIDTH;
        int innerWidth = width - border.x - border.width;
        int x = preferredLocation.x + border.x;
        int y = preferredLocation.y + border.y;
        // No background is painted and children always stack vertically, while RuneLite's
        // PanelComponent fills a background first and also supports horizontal layout and
        // wrapping.
        for (LayoutableRenderableEntity child : children)
        {
            child.setPreferredSize(new Dimension(innerWidth, 0));
            child.setPreferredLocation(new Point(x, y));
            y += child.render(graphics).height + 1;
        }
        return new Dimension(width, y - preferredLocation.y + border.height);
    }
}
