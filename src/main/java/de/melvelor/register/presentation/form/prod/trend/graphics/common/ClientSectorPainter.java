/*
 * Declares a painter for a whole sector. Unlike the cell painter, it takes no channel, color or
 * pixel sizes. It paints from graphics, an event flag, the sector start and timeframe, trend
 * entries keyed by time unit, and a vertical bounds record.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.common;

import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;

import java.awt.Graphics2D;
import java.util.NavigableMap;

public interface ClientSectorPainter<U extends UnitId, UT> extends ClientPainter {

    void prepareSector(Graphics2D graphics2D);

    void paintSector(Graphics2D graphics2D, boolean showCoreEvents, UT currentSectorStart, UT sectorTimeframe, NavigableMap<UT, MachineTrendDataEntry> trendDataMap, CoordinateBoundsRecord<U> verticalBoundsRecord);

}
