/*
 * Immutable result of extracting one sector: the trend entries found for it, the sector itself,
 * and the absolute start and end positions that were used for the extraction.
 */
package de.melvelor.register.presentation.model.impl.trend.region.common;

import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.presentation.model.api.trend.region.Sector;
import de.melvelor.register.presentation.model.api.trend.region.SectorData;

import java.util.NavigableMap;

public final class SectorDataImpl<UT> implements SectorData<UT> {
	
	private final NavigableMap<UT, MachineTrendDataEntry> sectorEntryMap;
	
	private final Sector<UT> targetSector;
	
	/**
	 * Absolute position, unlike the sector's relative from/to; DistanceExtractor sets it to the
	 * entire view start plus the sector's from.
	 */
	private final UT viewStart;
	
	/**
	 * Absolute end, computed as the entire view start plus the sector's to.
	 */
	private final UT viewEnd;

	public SectorDataImpl(NavigableMap<UT, MachineTrendDataEntry> sectorEntryMap, Sector<UT> targetSector, UT viewStart, UT viewEnd) {
		this.sectorEntryMap = sectorEntryMap;
		this.targetSector = targetSector;
		this.viewStart = viewStart;
		this.viewEnd = viewEnd;
	}

	@Override
	public NavigableMap<UT, MachineTrendDataEntry> getSectorEntryMap() {
		return sectorEntryMap;
	}

	@Override
	public Sector<UT> getTargetSector() {
		return targetSector;
	}

	@Override
	public UT getStart() {
		return viewStart;
	}
	
	@Override
	public UT getEnd() {
		return viewEnd;
	}
}
