/*
 * Draws one splice or acceleration marker centred on an absolute x position in the header's
 * graphics.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics;

import java.awt.Graphics2D;

public interface DataHeaderDelegatePainter {
    void paintSplice(Graphics2D graphics2D, int x);
    void paintAcceleration(Graphics2D graphics2D, int x);
}
