/*
 * Declares one factory method, buildEmptyRegionData, returning a RegionDataRecord in the same unit
 * type UT.
 */
package de.melvelor.register.presentation.model.api.trend.region;

import de.melvelor.register.business.jobtrend.output.api.data.TUnit;

public interface RegionDataBuilder<UT extends TUnit> {
	public RegionDataRecord<UT> buildEmptyRegionData();
}
