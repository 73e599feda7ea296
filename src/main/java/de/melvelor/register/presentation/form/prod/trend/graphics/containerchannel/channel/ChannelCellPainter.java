/*
 * Composes one cell of a channel sector from a grid, a baseline, maculation bars, automatic bars
 * and a deviation graph. parametrize forwards the channel hash and enabled flag to the
 * sub-painters, and the print unit colour to the deviation painter. It has to run before painting,
 * because those painters stay inactive until it does. prepareSectorCell draws only the grid and
 * baseline. paintSectorCell draws those and then layers maculations, automatics and the deviation
 * path in that order, so later layers cover earlier ones.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.channel;

import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.ClientSectorCellPainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.GridPainter;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.NavigableMap;

public class ChannelCellPainter<UT> implements ClientSectorCellPainter<LengthUnitID, UT> {
    private final GridPainter gridPainter;
    private final BaselinePainter baselinePainter;
    private final MaculationPainter<UT> maculationPainter;
    private final AutomaticPainter<UT> automaticPainter;
    private final DeviationPainter<UT> deviationPainter;
    private ChannelHash channelHash;
    private boolean enabled;

    public ChannelCellPainter(GridPainter gridPainter,
                              BaselinePainter baselinePainter,
                              MaculationPainter<UT> maculationPainter,
                              AutomaticPainter<UT> automaticPainter,
                              DeviationPainter<UT> deviationPainter) {
        this.gridPainter = gridPainter;
        this.baselinePainter = baselinePainter;
        this.maculationPainter = maculationPainter;
        this.automaticPainter = automaticPainter;
        this.deviationPainter = deviationPainter;
    }

    @Override
    public void parametrize(ChannelHash newChannelHash, boolean newEnabled, Color printUnitColor) {
        channelHash = newChannelHash;
        // The flag is only forwarded as each sub-painter's active state; this class does not read
        // it when painting.
        enabled = newEnabled;
        baselinePainter.parametrize();
        maculationPainter.parametrize(channelHash, enabled);
        automaticPainter.parametrize(channelHash, enabled);
        deviationPainter.parametrize(channelHash, enabled, printUnitColor);
    }

    /**
     * Creates a child graphics whose origin is the cell's top-left, clipped to the cell height and
     * the sector clip width, so that painters using it work in cell-local coordinates.
     */
    private Graphics2D getGraphics2D(Graphics2D sectorGraphics2D, int cellY, int cellHeight) {
        return (Graphics2D) sectorGraphics2D.create(0, cellY, sectorGraphics2D.getClipBounds().width, cellHeight);
    }

    private void performPrepareSectorCell(Graphics2D sectorGraphics2D, int cellY, int cellHeight) {
        Graphics2D sectorCellGraphics2D = getGraphics2D(sectorGraphics2D, cellY, cellHeight);
        // The grid gets the cell-local graphics, while the baseline below gets the sector graphics
        // and absolute cellY.
        gridPainter.paintGrid(sectorCellGraphics2D);
        baselinePainter.paintBaseline(sectorGraphics2D, cellY, cellHeight);
    }

    @Override
    public void prepareSectorCell(Graphics2D sectorGraphics2D, int cellY, int cellHeight) {
        performPrepareSectorCell(sectorGraphics2D, cellY, cellHeight);
    }

    @Override
    public void paintSectorCell(Graphics2D sectorGraphics2D, int cellY, int cellHeight,
                                boolean showEvents,
                                UT duration, UT realSectorStart,
                                NavigableMap<UT, MachineTrendDataEntry> sectorData,
                                CoordinateBoundsRecord<LengthUnitID> coordinateBoundsRecord) {
        // Grid and baseline are redrawn here, so a full paint does not depend on prepareSectorCell
        // having been called first.
        performPrepareSectorCell(sectorGraphics2D, cellY, cellHeight);
        maculationPainter.paintMaculations(sectorGraphics2D, cellY, cellHeight, showEvents, duration, realSectorStart, sectorData);
        automaticPainter.paintAutomatics(sectorGraphics2D, cellY, cellHeight, showEvents, duration, realSectorStart, sectorData);
        // A second cell-local graphics is created to give the deviation painter the cell's clip
        // bounds, while the path itself is drawn on the sector graphics.
        Graphics2D sectorCellGraphics2D = getGraphics2D(sectorGraphics2D, cellY, cellHeight);
        deviationPainter.paintDeviations(sectorGraphics2D, sectorCellGraphics2D, cellY, duration, realSectorStart, sectorData, coordinateBoundsRecord);
    }
}
