/*
 * Fills its layout cell with the background colour handed to PaintComponent; fill() only schedules
 * a repaint, and paintComponent adds nothing to the superclass painting.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.register.presentation.form.prod.trend.graphics.common.PaintComponent;

import java.awt.Color;
import java.awt.Graphics;

public class FillerComponent extends PaintComponent {

    private static final long serialVersionUID = 1L;

    private final CellConstraints cellConstraints;

    public FillerComponent(final CellConstraints cellConstraints, final Color backgroundColor) {
        super(backgroundColor);
        this.cellConstraints = cellConstraints;
    }

    CellConstraints getCellConstraints() {
        return cellConstraints;
    }

    /**
     * repaint only queues a paint request; the actual drawing happens later in paintComponent.
     */
    void fill() {
        super.repaint();
    }

    @Override
    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
    }

}
