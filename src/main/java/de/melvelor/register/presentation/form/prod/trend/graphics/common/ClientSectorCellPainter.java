/*
 * Declares a painter for a single cell of a sector, typed by a unit identifier and a time-unit
 * type. It is configured with a channel hash, an event flag and a color. It paints from graphics,
 * pixel sizes, a sector start and timeframe, trend entries sorted by time unit, and a vertical
 * bounds record.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.common;

import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.NavigableMap;

public interface ClientSectorCellPainter<U extends UnitId, UT> extends ClientPainter {

    void parametrize(ChannelHash channelHash, boolean showCoreEvents, Color color);

    void prepareSectorCell(Graphics2D graphics2D, int totalFieldWidth, int blockHeight);

    /**
     * The event flag arrives here as well as through parametrize, so an implementation can receive
     * two values for it.
     */
    void paintSectorCell(Graphics2D graphics2D, int blockWidth, int totalFieldWidth, boolean showCoreEvents, UT currentSectorStart, UT sectorTimeframe, NavigableMap<UT, MachineTrendDataEntry> trendDataMap, CoordinateBoundsRecord<U> verticalBoundsRecord);

}
