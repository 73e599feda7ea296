/*
 * Splits the clip bounds of a Graphics2D into one horizontal strip per cell painter, stacked top
 * to bottom, and hands each strip to a callback. The strip graphics are created with create(x, y,
 * w, h), so each callback also receives the strip's y offset and height.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;

/**
 * Tool for splitting a Graphics2D instance into an equal number known Graphics2D cells and execute callbacks per sub-graphic.
 * 
 * @param <P> Cell painter interface
 */
class CellContainerIterator<P> {

    interface CellPaintAction<P> {

        void onPaint(P cellPainter, Graphics2D cellGraphics2D, int yCellOffset, int cellHeight);
    }

    public void iterate(Graphics2D graphics2D, List<P> cellPainters, CellPaintAction<P> cellPaintAction) {
        Rectangle bounds = graphics2D.getClipBounds();
        // Integer truncation can leave spare pixels. For example, a 100 px clip with 3 painters
        // gives cells of 33 px.
        int cellHeight = (int) (bounds.getHeight() / cellPainters.size());
        int cellWidth = (int) bounds.getWidth();
        int yCellOffset = 0;
        int counter = 0;

        for (P cellPainter : cellPainters) {
            if (counter == cellPainters.size() - 1) {
                // The last cell takes whatever height remains, so the cells fill the clip exactly.
                // For 100 px and 3 painters the heights are 33, 33 and 34.
                cellHeight = (int) bounds.getHeight() - yCellOffset;
            }
            // The cell rectangle starts at y 0 of the graphics origin, not at the clip's y.
            Graphics2D cellGraphics2D = (Graphics2D) graphics2D.create(0, yCellOffset, cellWidth, cellHeight);
            cellPaintAction.onPaint(cellPainter, cellGraphics2D, yCellOffset, cellHeight);
            yCellOffset += cellHeight;
            counter++;
        }
    }

}
