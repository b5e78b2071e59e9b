// Stand-in for the host client API (not served by any registry): a line with left and right text.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;

public class LineComponent implements LayoutableRenderableEntity
{
    private final String left;
    private final String right;
    private Dimension preferredSize = new Dimension();
    private Point preferredLocation = new Point();

    private LineComponent(String left, String right)
    {
        this.left = left;
        this.right = right;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    public String getLeft()
    {
        return left;
    }

    public String getRight()
    {
        return right;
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

    @Override
    public Dimension render(Graphics2D graphics)
    {
        FontMetrics metrics = graphics.getFontMetrics();
        int baseline = preferredLocation.y + metrics.getAscent();
        // Always white here, while RuneLite's LineComponent takes left and right colours from its
        // builder.
        graphics.setColor(Color.WHITE);
        if (left != null)
        {
            graphics.drawString(left, preferredLocation.x, baseline);
        }
        if (right != null)
        {
            graphics.drawString(right, preferredLocation.x + preferredSize.width - metrics.stringWidth(right), baseline);
        }
        // Always one line high, while RuneLite's LineComponent wraps text that is too wide onto
        // more lines.
        return new Dimension(preferredSize.width, metrics.getHeight());
    }

    public static class Builder
    {
        private String left;
        private String right;

        public Builder left(String left)
        {
            this.left = left;
            return this;
        }

        public Builder right(String right)
        {
            this.right = right;
            return this;
        }

        public LineComponent build()
        {
            return new LineComponent(left, right);
        }
    }
}
