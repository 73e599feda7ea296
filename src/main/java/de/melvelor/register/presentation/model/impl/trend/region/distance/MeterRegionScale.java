/*
 * Builds the fixed set of distance scales once at class load: six scales, each splitting its
 * entire length into equal sectors with a linear lookup that finds the sector containing a
 * position. The set is sorted by entire length through RegionScaleImpl.compareTo and the same
 * instance is returned to every caller.
 */
package de.melvelor.register.presentation.model.impl.trend.region.distance;

import de.melvelor.register.business.jobtrend.output.impl.data.Meter;
import de.melvelor.register.presentation.model.api.trend.region.RegionScale;
import de.melvelor.register.presentation.model.api.trend.region.Sector;
import de.melvelor.register.presentation.model.api.trend.region.Sectors;
import de.melvelor.register.presentation.model.impl.trend.region.common.RegionScaleImpl;
import de.melvelor.register.presentation.model.impl.trend.region.common.SectorImpl;
import de.melvelor.register.presentation.model.impl.trend.region.common.SectorsImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NavigableSet;
import java.util.TreeSet;

public class MeterRegionScale {
	
	/**
	 * Shared static TreeSet, ordered from 100 m up to 20000 m.
	 */
	private static final NavigableSet<RegionScale<Meter>> durationScaleSet = new TreeSet<>();

	static {

		// Each scale uses a 111 ms refresh interval and false for hide-alternately; five of the
		// length pairs give 5 sectors, while 1000/250 gives 4.
		durationScaleSet.add(
				new RegionScaleImpl<Meter>(
						createSectors(100, 20),
						111, 
						false 
						));
		
		durationScaleSet.add(
				new RegionScaleImpl<Meter>(
						createSectors(500, 100),
						111, 
						false 
						));

		durationScaleSet.add(
				new RegionScaleImpl<Meter>(
						createSectors(1000, 250),
						111, 
						false 
						));

		durationScaleSet.add(
				new RegionScaleImpl<Meter>(
						createSectors(5000, 1000),
						111, 
						false 
						));

		durationScaleSet.add(
				new RegionScaleImpl<Meter>(
						createSectors(10000, 2000),
						111, 
						false 
						));

		durationScaleSet.add(
				new RegionScaleImpl<Meter>(
						createSectors(20000, 4000),
						111, 
						false 
						));
	}
	
	private static Sectors<Meter> createSectors(int entireDuration, int sectorDuration) {
		
		// Half-open search: a position p matches a sector when from ≤ p < to, e.g. 40 on the
		// 100/20 scale hits sector 3 (40–60); a position equal to the last to, or negative,
		// returns null.
		Sectors.SectorDeterminer<Meter> sectorDeterminer = new Sectors.SectorDeterminer<Meter>() {
			@Override
			public Sector<Meter> determineSector(NavigableSet<Sector<Meter>> sectorSet, Meter lastRecording) {
				
				Sector<Meter> localSector = null;
				for (Sector<Meter> sector : sectorSet) {
					if(lastRecording.greaterEqual(sector.getFrom()) && lastRecording.smaller(sector.getTo())){
						localSector = sector;
						break;
					}
				}
				return localSector;
			}
		};
		
		final Meter sectorDurationMeter = new Meter(sectorDuration);
		final Meter entireDurationMeter = new Meter(entireDuration);
		final List<Meter> lifespanValuesList = new ArrayList<Meter>();
		final NavigableSet<Sector<Meter>> sectorSet = new TreeSet<>();
		
		int sequence = 0;
		int sectorDurationFrom = 0;
		
		// Worked for 1000/250: starts 0, 250, 500, 750 give sequences 1–4 ending at 250, 500, 750,
		// 1000. Both durations must be positive; if entireDuration is not a multiple of
		// sectorDuration the last sector ends past it.
		while (sectorDurationFrom < entireDuration) {

			sequence++;
			Meter sectorDurationMeterFrom = new Meter(sectorDurationFrom);
			Meter sectorDurationMeterTo = new Meter(sectorDurationFrom + sectorDuration);
			
			sectorSet.add(new SectorImpl<Meter>(sequence, sectorDurationMeter, sectorDurationMeterFrom, sectorDurationMeterTo));
			lifespanValuesList.add(sectorDurationMeterFrom);
			
			sectorDurationFrom = sectorDurationFrom + sectorDuration;

		}
		
		// Appends the final end so the list holds n+1 coordinates, e.g. [0, 250, 500, 750, 1000];
		// an empty sector set (entireDuration ≤ 0) would throw here.
		lifespanValuesList.add(sectorSet.last().getTo());
		
		// The sector set is wrapped unmodifiable; the coordinate list is passed as built.
		return new SectorsImpl<Meter>(sectorDeterminer, entireDurationMeter, sectorDurationMeter, lifespanValuesList, Collections.unmodifiableNavigableSet(sectorSet));
	}

	/**
	 * Returns the shared set itself, so all regions using it see the same scale instances, which
	 * the identity-based checks in RegionImpl rely on.
	 */
	public static NavigableSet<RegionScale<Meter>> getDistanceScaleSet() {
		return durationScaleSet;
	}

}
