/*
 * Draws short horizontal bars centred on a cell's baseline, one for each span the injected
 * distributor reports for the current channel within a sector. parametrize stores the channel hash
 * and the active flag. paintAutomatics then asks the distributor to turn the sector data into
 * begin/end pixel ranges across the clip width and fills one bar per range. The bars are an eighth
 * of the cell height tall, and the previous colour is restored afterwards.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.channel;

import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.Painter;
import de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.DistancePoints;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.HorizontalDistanceDistributorChannel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.List;
import java.util.NavigableMap;

class AutomaticPainter<UT> implements Painter {
    private final BaselineCalculator baselineCalculator;
    private final HorizontalDistanceDistributorChannel<UT> horizontalDistanceDistributorAbsolute;
    private final Color automaticColor;
    /**
     * Stays null until parametrize runs; it is passed unchanged to the distributor on every paint.
     */
    private ChannelHash channelHash;
    private boolean active;

    AutomaticPainter(BaselineCalculator baselineCalculator,
                     HorizontalDistanceDistributorChannel<UT> horizontalDistanceDistributorAbsolute,
                     Color automaticColor) {
        this.baselineCalculator = baselineCalculator;
        this.horizontalDistanceDistributorAbsolute = horizontalDistanceDistributorAbsolute;
        this.automaticColor = automaticColor;
        // Starts inactive, so paintAutomatics draws nothing until parametrize switches it on.
        active = false;
    }

    public void parametrize(ChannelHash newChannelHash, boolean newActive) {
        channelHash = newChannelHash;
        active = newActive;
    }

    void paintAutomatics(Graphics2D sectorGraphics2D, int cellY, int cellHeight,
                         boolean showEvents,
                         UT duration, UT realSectorStart, NavigableMap<UT, MachineTrendDataEntry> sectorData) {
        if (!active) {
            return;
        }
        if (!showEvents) {
            return;
        }
        // The graphics object is shared with the other painters of the same cell, so its colour is
        // saved here and restored at the end.
        Color oldColor = sectorGraphics2D.getColor();
        sectorGraphics2D.setColor(automaticColor);
        List<DistancePoints> distancePointsList = horizontalDistanceDistributorAbsolute
                .createHorizontalDistanceEventSequence(channelHash, sectorGraphics2D.getClipBounds().width, duration, realSectorStart, sectorData);
        int baseline = baselineCalculator.calculateY(cellY, cellHeight);
        // Integer division: cellHeight 40 gives lineHeight 5 and baseline cellY+20, so y is
        // cellY+18 and the bar covers cellY+18 to cellY+23. Any cellHeight below 8 gives height 0,
        // and no bar is visible.
        int lineHeight = cellHeight / 8;
        int y = baseline - lineHeight / 2;
        for (DistancePoints distancePoints : distancePointsList) {
            // The width is end minus begin, so a range whose end equals its begin fills nothing.
            sectorGraphics2D.fillRect(distancePoints.getBegin(), y, distancePoints.getEnd() - distancePoints.getBegin(), lineHeight);
        }
        sectorGraphics2D.setColor(oldColor);
    }
}
