package de.melvelor.register.presentation.form.prod.trend.graphics.diagram;

import de.melvelor.register.presentation.form.prod.trend.graphics.common.Painter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Draws a single line along the top edge of the clip area in axisColor.
 */
public class HorizontalAxisPainter implements Painter
{
    /** Farbe der horizontalen Achse. */
    private final Color axisColor;

    public HorizontalAxisPainter(Color axisColor)
    {
        this.axisColor = axisColor;
    }

    /**
     * Zeichnet die horizontale Achse als einfache Linie.
     * 
     * @param graphics2D
     *            Graphics2D, mit dem gearbeitet wird.
     */
    public void paintAxis(Graphics2D graphics2D)
    {
        // The previous color is restored afterwards, so later painters on the same Graphics2D are
        // unaffected.
        Color oldColor = graphics2D.getColor();
        graphics2D.setColor(axisColor);

        // A clip must be set, because getClipBounds returns null without one.
        Rectangle bounds = graphics2D.getClipBounds();
        graphics2D.drawLine(bounds.x, bounds.y, bounds.width, bounds.y);

        graphics2D.setColor(oldColor);
    }
}
