/*
 * Data of one target sector: a NavigableMap of MachineTrendDataEntry values keyed by unit UT, plus
 * start and end, so entries can be read in key order or by range.
 */
package de.melvelor.register.presentation.model.api.trend.region;

import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;

import java.util.NavigableMap;

public interface SectorData<UT> {
	public NavigableMap<UT, MachineTrendDataEntry> getSectorEntryMap();
	public Sector<UT> getTargetSector();
	public UT getStart();
	public UT getEnd();
}
