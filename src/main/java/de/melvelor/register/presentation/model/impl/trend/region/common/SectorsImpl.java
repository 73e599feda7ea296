/*
 * Holds the sector layout of one scale: the entire and per-sector durations, the ordered sector
 * set and the list of boundary coordinates, and answers which sector contains a given position by
 * delegating to a supplied determiner strategy over its own sector set.
 */
package de.melvelor.register.presentation.model.impl.trend.region.common;

import de.melvelor.register.business.jobtrend.output.api.data.TUnit;
import de.melvelor.register.presentation.model.api.trend.region.Sector;
import de.melvelor.register.presentation.model.api.trend.region.Sectors;

import java.util.List;
import java.util.NavigableSet;

public class SectorsImpl<UT extends TUnit> implements Sectors<UT> {

	/**
	 * Strategy supplied by the creator; MeterRegionScale supplies a linear half-open range search.
	 */
	private final SectorDeterminer<UT> sectorDeterminer;
	
	private final UT entireDuration;

	private final UT sectorDuration;
	
	private final NavigableSet<Sector<UT>> sectorSet;
	
	/**
	 * Boundary coordinates; MeterRegionScale fills it with each sector's start plus the final end,
	 * so n sectors give n+1 values.
	 */
	private final List<UT> entireLifespanValuesList;
	
	
	public SectorsImpl(SectorDeterminer<UT> sectorDeterminer, UT entireDuration, UT sectorDuration, List<UT> entireLifespanValuesList, NavigableSet<Sector<UT>> sectorList) {
		this.sectorDeterminer = sectorDeterminer;
		this.entireDuration = entireDuration;
		this.sectorDuration = sectorDuration;
		this.entireLifespanValuesList = entireLifespanValuesList;
		// Stored as given; MeterRegionScale passes an unmodifiable view.
		this.sectorSet = sectorList;
	}

	@Override
	public NavigableSet<Sector<UT>> getSectorList() {
		return sectorSet;
	}

	@Override
	public UT getEntireDuration() {
		return entireDuration;
	}

	@Override
	public UT getSectorDuration() {
		return sectorDuration;
	}
	@Override
	public List<UT> getRegionCoordinates() {
		return entireLifespanValuesList;
	}

	/**
	 * Returns whatever the determiner finds; with MeterRegionScale's determiner that is null for a
	 * position outside every sector.
	 */
	@Override
	public Sector<UT> determineSector(UT lastRecording) {
		return sectorDeterminer.determineSector(sectorSet, lastRecording);
	}

}
