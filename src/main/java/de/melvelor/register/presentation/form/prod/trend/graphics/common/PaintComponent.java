/*
 * Base Swing component that fills its repaint area with a fixed background color before the
 * standard JComponent painting, and refuses to paint outside the Swing event thread.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.common;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public abstract class PaintComponent extends JComponent {

    private static final long serialVersionUID = 1L;

    protected final Color backgroundColor;

    protected PaintComponent(Color newBackgroundColor) {
        backgroundColor = newBackgroundColor;
    }

    @Override
    public void paintComponent(Graphics graphics) {
        // Painting is confined to the event dispatch thread; a call from any other thread gets an
        // IllegalAccessError instead of drawing.
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new IllegalAccessError("bad use of paintComponent(Graphics graphics)");
        }
        Graphics2D graphics2D = (Graphics2D) graphics;

        // Only the clip rectangle is cleared, so a partial repaint touches just that area. The
        // previous background is put back after super has painted.
        Color oldColor = graphics2D.getBackground();
        graphics2D.setBackground(backgroundColor);
        Rectangle bounds = graphics2D.getClipBounds();
        graphics2D.clearRect(bounds.x, bounds.y, bounds.width, bounds.height);
        super.paintComponent(graphics2D);
        graphics2D.setBackground(oldColor);
    }
}
