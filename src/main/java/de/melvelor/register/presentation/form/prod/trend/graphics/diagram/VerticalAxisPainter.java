/*
 * Draws a one-pixel vertical axis line in the given colour at the right edge of the current clip
 * area.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.diagram;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class VerticalAxisPainter
{
    private Color axisColor;

    public VerticalAxisPainter(Color axisColor)
    {
        this.axisColor = axisColor;
    }

    /**
     * Zeichnet die vertikale Achse am rechten Rand.
     * 
     * @param graphics2D
     *            Graphics2D, mit dem gearbeitet wird.
     */
    public void paintVerticalAxis(Graphics2D graphics2D)
    {
        // The previous colour is saved and restored afterwards so later painting on the same
        // Graphics2D is unaffected.
        Color oldColor = graphics2D.getColor();
        graphics2D.setColor(axisColor);

        Rectangle bounds = graphics2D.getClipBounds();
        graphics2D.drawLine(bounds.width - 1, bounds.y, bounds.width - 1, bounds.height);

        graphics2D.setColor(oldColor);
    }
}
