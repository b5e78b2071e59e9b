// Stand-in for the host client API (not served by any registry): a centred title line.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;

public class TitleComponent implements LayoutableRenderableEntity
{
    private final String text;
    private final Color color;
    private Dimension preferredSize = new Dimension();
    private Point preferredLocation = new Point();

    private TitleComponent(String text, Color color)
    {
        this.text = text;
        this.color = color;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    public String getText()
    {
        return text;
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
        String shown = text == null ? "" : text;
        int x = preferredLocation.x + (preferredSize.width - metrics.stringWidth(shown)) / 2;
        graphics.setColor(color);
        // Draws plain text with no shadow, while RuneLite's TitleComponent draws through its text
        // component, which adds a shadow.
        graphics.drawString(shown, x, preferredLocation.y + metrics.getAscent());
        return new Dimension(preferredSize.width, metrics.getHeight());
    }

    public static class Builder
    {
        private String text;
        private Color color = Color.WHITE;

        public Builder text(String text)
        {
            this.text = text;
            return this;
        }

        public Builder color(Color color)
        {
            this.color = color;
            return this;
        }

        public TitleComponent build()
        {
            return new TitleComponent(text, color);
        }
    }
}
