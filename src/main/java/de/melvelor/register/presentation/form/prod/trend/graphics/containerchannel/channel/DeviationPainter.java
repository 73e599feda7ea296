/*
 * Draws a channel's deviation curve over a sector as a single stroked path. parametrize passes the
 * channel hash, and a colour produced by ColorExchanger from the print unit colour, up to
 * GraphPainter, and it sets the active flag. paintDeviations has GraphPainter.createPath build the
 * path from the cell clip bounds, the deviation coordinate bounds and the sector bounds. It
 * strokes that path on the sector graphics and then restores the previous colour.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.channel;

import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.ColorExchanger;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.GraphPainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.GraphDistributorAbsolute;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Path2D;
import java.util.NavigableMap;

public class DeviationPainter<UT> extends GraphPainter<UT> {
    private final ColorExchanger colorExchanger;
    /**
     * Defaults to false, so paintDeviations returns immediately until parametrize sets it.
     */
    private boolean active;

    DeviationPainter(GraphDistributorAbsolute<UT> graphDistributorAbsolute, ColorExchanger colorExchanger) {
        super(graphDistributorAbsolute);
        this.colorExchanger = colorExchanger;
    }

    void parametrize(ChannelHash newChannelHash, boolean newActive, Color printUnitColor) {
        super.parametrize(newChannelHash, colorExchanger.exchangeColor(printUnitColor));
        active = newActive;
    }

    void paintDeviations(Graphics2D sectorGraphics2D, Graphics2D sectorCellGraphics2D, int yOffset,
                         UT duration, UT realSectorStart, NavigableMap<UT, MachineTrendDataEntry> sectorDeviationData, CoordinateBoundsRecord<LengthUnitID> deviationCoordinateBounds) {
        if (!active) {
            return;
        }
        Color oldColor = sectorGraphics2D.getColor();
        // color is the inherited field that super.parametrize filled with the exchanged colour.
        sectorGraphics2D.setColor(color);
        Rectangle sectorBounds = sectorGraphics2D.getClipBounds();
        Rectangle sectorCellBounds = sectorCellGraphics2D.getClipBounds();
        // Cell sizes come from the cell-local graphics, but drawing happens on the sector
        // graphics, so the cell's y position is passed as yOffset together with the sector bounds.
        Path2D.Double path = super.createPath(sectorCellBounds, deviationCoordinateBounds.getBounds(), yOffset, 0, realSectorStart, duration, sectorBounds, sectorDeviationData);
        sectorGraphics2D.draw(path);
        sectorGraphics2D.setColor(oldColor);
    }
}
