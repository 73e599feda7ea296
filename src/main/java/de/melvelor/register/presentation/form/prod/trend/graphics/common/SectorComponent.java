/*
 * Swing component that shows one sector of a trend view by handing its painting to a
 * CellContainerPainter. parametrize stores the region data handler and passes the print-unit
 * configurations to the painter. paintSectorComponent stores the event flag, sector data and
 * vertical bounds, then schedules a repaint. paintComponent later clears the clip area and paints
 * from those stored values. If no sector data is stored, empty data is built through the handler,
 * so parametrize has to come before the first paint.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.common;

import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.register.machine.hash.PrintUnitHash;
import de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.CellContainerPainter;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewPrintUnitConfiguration;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataBuilderHandler;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataRecord;
import de.melvelor.register.presentation.model.api.trend.region.SectorData;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.util.SortedMap;

import javax.swing.JComponent;

public class SectorComponent<U extends UnitId, UT> extends JComponent {

    private static final long serialVersionUID = 1L;

    /**
     * Does the actual drawing; it receives the print-unit configurations in parametrize and the
     * stored values on each paint.
     */
    private final CellContainerPainter<U, UT> cellContainerPainter;
    private final Color backgroundColor;

    private RegionDataBuilderHandler regionDataBuilderHandler;
    /**
     * Written by paintSectorComponent and read by the next paintComponent; sectorData and
     * verticalBoundsRecord stay null until the first such call.
     */
    private boolean showEvents;
    private SectorData<UT> sectorData;
    private CoordinateBoundsRecord<U> verticalBoundsRecord;

    public SectorComponent(CellContainerPainter<U, UT> newCellContainerPainter, Color newBackgroundColor) {
        super();
        cellContainerPainter = newCellContainerPainter;
        backgroundColor = newBackgroundColor;

        // A one-by-one grid layout means a single added child would fill the whole component.
        super.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        super.setLayout(new GridLayout(1, 1));
    }

    /**
     * The handler is read only by buildEmptyData, when no sector data has been supplied.
     */
    public void parametrize(RegionDataBuilderHandler newRegionDataBuilderHandler, SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> printUnitTrendDataMap) {
        regionDataBuilderHandler = newRegionDataBuilderHandler;
        cellContainerPainter.parametrize(printUnitTrendDataMap);
    }

    /**
     * sectorData and showEvents are kept, so a paint after dispose uses the last sector data with
     * an empty bounds record.
     */
    public void dispose() {
        verticalBoundsRecord = null;
        cellContainerPainter.getClientSectorCellPainters().clear();
    }

    public void paintSectorComponent(boolean newShowEvents, SectorData<UT> newSectorData, CoordinateBoundsRecord<U> newVerticalBoundsRecord) {
        showEvents = newShowEvents;
        sectorData = newSectorData;
        verticalBoundsRecord = newVerticalBoundsRecord;
        // repaint only schedules painting; drawing happens later in paintComponent with the fields
        // just set.
        super.repaint();
    }

    /**
     * Builds an empty region record through the handler's on-empty builder and takes the first
     * sector data of its map, cast unchecked to this component's time-unit type. An empty map
     * makes next() throw NoSuchElementException. Without a handler set by parametrize, the call
     * fails with a NullPointerException.
     */
    SectorData<UT> buildEmptyData() {
        RegionDataRecord<?> regionDataRecord = regionDataBuilderHandler.getOnEmptyRegionData().getRegionDataBuilder().buildEmptyRegionData();
        return (SectorData<UT>) regionDataRecord.getSectorDataMap().values().iterator().next();
    }

    @Override
    public void paintComponent(Graphics graphics) {
        Graphics2D graphics2D = (Graphics2D) graphics;

        Rectangle bounds = graphics2D.getClipBounds();
        Color oldColor = graphics2D.getBackground();
        graphics2D.setBackground(backgroundColor);
        // Clears the clip area, then restores the background before delegating.
        graphics2D.clearRect(bounds.x, bounds.y, bounds.width, bounds.height);
        graphics2D.setBackground(oldColor);

        // Null fields are replaced by empty values, so the painter is not handed null for these.
        // This covers the time before the first paintSectorComponent, and the bounds after
        // dispose.
        SectorData<UT> localSectorTimeframeData = sectorData == null ? buildEmptyData() : sectorData;
        CoordinateBoundsRecord<U> localVerticalBoundsRecord = verticalBoundsRecord == null ? CoordinateBoundsRecord.emptyRecord() : verticalBoundsRecord;
        cellContainerPainter.paintCellContainer(graphics2D, showEvents, localSectorTimeframeData, localVerticalBoundsRecord);
    }
}
