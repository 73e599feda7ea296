/*
 * Draws the vertical axes for a map of print-unit configurations in a given unit and bounds,
 * offset by a west header height, and returns the drawn positions as nested lists of
 * PixelValueRecord.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics;

import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.register.machine.hash.PrintUnitHash;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.PixelValueRecord;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewPrintUnitConfiguration;

import java.awt.Graphics2D;
import java.util.List;
import java.util.SortedMap;

public interface VerticalCoordinatesPainter<U extends UnitId> {

	List<List<PixelValueRecord>> paintVerticalCoordinates(Graphics2D graphics2D, int westHeaderHight, SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> printUnitConfigurationMap,
			U unitID, CoordinateBoundsRecord<U> coordinateBoundsRecord);
}
