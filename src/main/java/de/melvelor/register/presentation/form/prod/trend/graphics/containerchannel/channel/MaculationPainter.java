/*
 * Draws horizontal bars centred on a cell's baseline, one for each span the injected distributor
 * reports for the current channel within a sector. The bars are half the cell height tall.
 * parametrize stores the channel hash and the active flag. paintMaculations draws only when the
 * painter is active and events are shown, turns the sector data into begin/end pixel ranges across
 * the clip width, fills one bar per range and restores the previous colour.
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

class MaculationPainter<UT> implements Painter {
    private final BaselineCalculator baselineCalculator;
    private final HorizontalDistanceDistributorChannel<UT> horizontalDistanceDistributorAbsolute;
    private final Color maculationColor;
    /**
     * Stays null until parametrize runs, and is handed unchanged to the distributor on every
     * paint.
     */
    private ChannelHash channelHash;
    private boolean active;

    MaculationPainter(BaselineCalculator baselineCalculator,
                      HorizontalDistanceDistributorChannel<UT> horizontalDistanceDistributorAbsolute,
                      Color maculationColor) {
        this.baselineCalculator = baselineCalculator;
        this.horizontalDistanceDistributorAbsolute = horizontalDistanceDistributorAbsolute;
        this.maculationColor = maculationColor;
        // Starts inactive, so nothing is drawn before parametrize.
        active = false;
    }

    public void parametrize(ChannelHash newChannelHash, boolean newActive) {
        channelHash = newChannelHash;
        active = newActive;
    }

    void paintMaculations(Graphics2D sectorGraphics2D, int cellY, int cellHeight,
                          boolean showEvents,
                          UT duration, UT realSectorStart, NavigableMap<UT, MachineTrendDataEntry> sectorData) {
        if (!active) {
            return;
        }
        // Hidden events suppress the bars even for an active channel.
        if (!showEvents) {
            return;
        }
        // The colour is saved because the sector graphics is reused by the later painters of the
        // same cell.
        Color oldColor = sectorGraphics2D.getColor();
        sectorGraphics2D.setColor(maculationColor);
        List<DistancePoints> distancePointsList = horizontalDistanceDistributorAbsolute
                .createHorizontalDistanceEventSequence(channelHash, sectorGraphics2D.getClipBounds().width, duration, realSectorStart, sectorData);
        int baseline = baselineCalculator.calculateY(cellY, cellHeight);
        // Integer division: cellHeight 40 gives lineHeight 20 and baseline cellY+20, so y is
        // cellY+10 and the bar covers cellY+10 to cellY+30. cellHeight 1 gives height 0, and no
        // bar is visible.
        int lineHeight = cellHeight / 2;
        int y = baseline - lineHeight / 2;
        for (DistancePoints distancePoints : distancePointsList) {
            // The width is end minus begin, so a range whose end equals its begin fills nothing.
            sectorGraphics2D.fillRect(distancePoints.getBegin(), y, distancePoints.getEnd() - distancePoints.getBegin(), lineHeight);
        }
        sectorGraphics2D.setColor(oldColor);
    }
}
