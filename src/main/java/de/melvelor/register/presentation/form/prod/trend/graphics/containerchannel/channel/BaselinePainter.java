/*
 * Draws a horizontal line at a cell's baseline across the sector graphics in the configured
 * colour, then restores the previous colour.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.channel;

import de.melvelor.register.presentation.form.prod.trend.graphics.common.Painter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class BaselinePainter implements Painter {
    private final BaselineCalculator baselineCalculator;
    private final Color baselineColor;

    BaselinePainter(BaselineCalculator baselineCalculator, Color baselineColor) {
        this.baselineCalculator = baselineCalculator;
        this.baselineColor = baselineColor;
    }

    /**
     * Takes no arguments and changes nothing; ChannelCellPainter calls it alongside the other
     * painters' parametrize methods.
     */
    void parametrize() {
    }

    void paintBaseline(Graphics2D sectorGraphics2D, int cellY, int cellHeight) {
        Color oldColor = sectorGraphics2D.getColor();
        sectorGraphics2D.setColor(baselineColor);
        // The clip bounds supply the horizontal extent of the line.
        Rectangle sectorBounds = sectorGraphics2D.getClipBounds();
        int baseline = baselineCalculator.calculateY(cellY, cellHeight);
        // The line is drawn on the sector graphics rather than a cell-local one, so y comes from
        // BaselineCalculator, which already adds cellY.
        sectorGraphics2D.drawLine(sectorBounds.x, baseline, sectorBounds.width, baseline);
        sectorGraphics2D.setColor(oldColor);
    }
}
