/*
 * Supplies the vertical axis bounds for given region data, the unit those bounds are in, and a
 * default unit.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics;

import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataRecord;

public interface VerticalCoordinatesDelegate<U extends UnitId> {

	CoordinateBoundsRecord<U> getVerticalCoordinates(RegionDataRecord<?> regionData);

	U getUnitId(RegionDataRecord<?> regionData);
	
	U getDefaultUnitId();
}
