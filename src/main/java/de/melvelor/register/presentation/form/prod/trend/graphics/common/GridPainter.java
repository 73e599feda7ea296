/*
 * Draws the top and right edges of the current clip rectangle as thin dashed lines in one fixed
 * color, then restores the caller's stroke and color.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.common;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

public class GridPainter {

    private final Color gridColor;

    public GridPainter(Color newImmutableColor) {
        gridColor = newImmutableColor;
    }

    public void paintGrid(Graphics2D graphics2D) {
        Stroke oldStroke = graphics2D.getStroke();
        // Half-pixel wide line with 2-pixel dashes and 2-pixel gaps, starting 2 pixels into the
        // pattern.
        Stroke dashed = new BasicStroke(0.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[]{2, 2}, 2);
        graphics2D.setStroke(dashed);

        Color oldColor = graphics2D.getColor();
        graphics2D.setColor(gridColor);

        Rectangle bounds = graphics2D.getClipBounds();
        // The right edge sits at the last column inside the clip, x + width - 1; a clip at x=0
        // with width 100 puts it at x=99.
        graphics2D.drawLine(bounds.x, bounds.y, bounds.x + bounds.width - 1, bounds.y);
        graphics2D.drawLine(bounds.x + bounds.width - 1, bounds.y, bounds.x + bounds.width - 1, bounds.y + bounds.height);

        // Restoring both keeps the dashed stroke and grid color from carrying over into later
        // painting on the same graphics.
        graphics2D.setStroke(oldStroke);
        graphics2D.setColor(oldColor);
    }

}
