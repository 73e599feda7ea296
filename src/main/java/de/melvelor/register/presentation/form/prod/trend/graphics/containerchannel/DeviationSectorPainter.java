/*
 * Draws vertical marker lines for splice and acceleration events across a sector. It also pushes
 * the resulting x positions into a shared EventAccumulator so that observers can mirror them. Both
 * event types are laid out by their own distributor over the clip width, using the sector
 * duration, start time and data map. When showing events is turned off, the accumulator is cleared
 * for this sector once, on the transition, and nothing is drawn.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel;

import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.ClientSectorPainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.VerticalEventDistributorAbsolute;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;
import de.melvelor.register.presentation.model.api.trend.region.Sector;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;
import java.util.NavigableMap;

/**
 * Special sector painter for drawing the splices and acceleration events.
 * 
 * @param <UT> unit type
 */
public class DeviationSectorPainter<UT> implements ClientSectorPainter<LengthUnitID, UT> {

    private final Sector<?> sector;
    private final VerticalEventDistributorAbsolute<UT> spliceEventDistributor;
    private final Color spliceColor;
    private final VerticalEventDistributorAbsolute<UT> accelerationEventDistributor;
    private final Color accelerationStartColor;
    private final EventAccumulator eventAccumulator;
    /**
     * The showEvents value from the previous paintSector call, used to detect the switch from on
     * to off.
     */
    private boolean oldShowEvents;

    public DeviationSectorPainter(Sector<?> sector, VerticalEventDistributorAbsolute<UT> spliceEventDistributor, Color spliceColor,
	    VerticalEventDistributorAbsolute<UT> accelerationEventDistributor, Color accelerationStartColor, EventAccumulator eventAccumulator) {
	this.sector = sector;
	this.spliceEventDistributor = spliceEventDistributor;
	this.spliceColor = spliceColor;
	this.accelerationEventDistributor = accelerationEventDistributor;
	this.accelerationStartColor = accelerationStartColor;
	this.eventAccumulator = eventAccumulator;
	this.oldShowEvents = false;
    }

    @Override
    public void prepareSector(Graphics2D sectorGraphics2D) {
	// Nothing to do
    }

    @Override
    public void paintSector(Graphics2D sectorGraphics2D, boolean showEvents, UT duration, UT realSectorStartTime, NavigableMap<UT, MachineTrendDataEntry> sectorData,
	    CoordinateBoundsRecord<LengthUnitID> coordinateBoundsRecord) {
	if (!showEvents) {
	    // Pushing empty lists only on the on-to-off transition avoids repeated updates on every
	    // later paint while events stay hidden.
	    if (showEvents != oldShowEvents) {
		/*
		 * Showing events was switched off -> store empty lists for this sector to clear all events.
		 */
		eventAccumulator.putSpliceEvents(sector, List.of());
		eventAccumulator.putAccelerationEvents(sector, List.of());
	    }
	    oldShowEvents = showEvents;
	    return;
	}

	Color oldColor = sectorGraphics2D.getColor();
	Rectangle bounds = sectorGraphics2D.getClipBounds();
	sectorGraphics2D.setColor(spliceColor);

	// The distributor maps event times in the sector data to pixel x positions across the clip
	// width.
	List<Integer> xList = spliceEventDistributor.createVerticalEventSequence(sectorGraphics2D.getClipBounds().width, duration, realSectorStartTime, sectorData);
	for (Integer x : xList) {
	    // The line runs from the clip's y to a y equal to the clip's height.
	    sectorGraphics2D.drawLine(x, bounds.y, x, bounds.height);
	}
	// The same x list that was drawn is handed to the accumulator, so observers see exactly the
	// drawn positions.
	eventAccumulator.putSpliceEvents(sector, xList);

	sectorGraphics2D.setColor(accelerationStartColor);
	xList = accelerationEventDistributor.createVerticalEventSequence(sectorGraphics2D.getClipBounds().width, duration, realSectorStartTime, sectorData);
	for (Integer x : xList) {
	    sectorGraphics2D.drawLine(x, bounds.y, x, bounds.height);
	}
	eventAccumulator.putAccelerationEvents(sector, xList);

	// Restores the caller's color so the two event colors do not leak into later drawing on this
	// graphics.
	sectorGraphics2D.setColor(oldColor);
	oldShowEvents = showEvents;
    }

}
