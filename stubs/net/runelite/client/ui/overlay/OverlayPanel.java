// Stand-in for the host client API (not served by any registry): an overlay made of a panel of lines.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

import net.runelite.client.ui.overlay.components.PanelComponent;

public abstract class OverlayPanel extends Overlay
{
    protected final PanelComponent panelComponent = new PanelComponent();
    private boolean clearChildren = true;

    public PanelComponent getPanelComponent()
    {
        return panelComponent;
    }

    public void setClearChildren(boolean clearChildren)
    {
        this.clearChildren = clearChildren;
    }

    /** Draws the panel's children, then (unless told not to) clears them for the next frame. */
    @Override
    public Dimension render(Graphics2D graphics)
    {
        Dimension size = panelComponent.render(graphics);
        if (clearChildren)
        {
            panelComponent.getChildren().clear();
        }
        return size;
    }
}
