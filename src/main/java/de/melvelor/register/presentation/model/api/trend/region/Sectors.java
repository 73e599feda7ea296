/*
 * Groups a NavigableSet of sectors with an entire duration, a sector duration, a list of region
 * coordinates and a lookup from a value to its Sector.
 */
package de.melvelor.register.presentation.model.api.trend.region;

import de.melvelor.register.business.jobtrend.output.api.data.TUnit;

import java.util.List;
import java.util.NavigableSet;

public interface Sectors<UT extends TUnit> {
	NavigableSet<Sector<UT>> getSectorList();
	UT getEntireDuration();
	UT getSectorDuration();
	List<UT> getRegionCoordinates();
	Sector<UT> determineSector(UT value);

	/**
	 * Separate strategy for that lookup that receives the sector set and the value explicitly; its
	 * UT is unbounded, unlike the one on Sectors.
	 */
	public static interface SectorDeterminer<UT> {
		Sector<UT> determineSector(NavigableSet<Sector<UT>> sectorList, UT value);
	}

}
