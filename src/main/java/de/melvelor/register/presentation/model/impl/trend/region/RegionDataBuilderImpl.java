/*
 * Creates RegionDataRecord objects for one raw region type, either from data the caller supplies
 * or as an empty placeholder. setParameter followed by connect registers four listeners that only
 * cache the latest job configuration, region scale, and deviation and speed coordinate bounds.
 * buildEmptyRegionData reads these cached values, while buildTimeframeData ignores them and passes
 * its arguments straight through. disconnect removes the listeners in the reverse order of
 * connect.
 */
package de.melvelor.register.presentation.model.impl.trend.region;

import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.SpeedUnitID;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitSystem;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.api.data.TUnit;
import de.melvelor.register.machine.hash.PrintUnitHash;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewJobConfiguration;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewPrintUnitConfiguration;
import de.melvelor.register.presentation.model.api.trend.region.Region;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataBuilder;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataRecord;
import de.melvelor.register.presentation.model.api.trend.region.RegionScale;
import de.melvelor.register.presentation.model.api.trend.region.Sector;
import de.melvelor.register.presentation.model.api.trend.region.SectorData;
import de.melvelor.register.presentation.model.impl.trend.region.common.SectorDataImpl;

import java.util.Collections;
import java.util.Map;
import java.util.SortedMap;
import java.util.concurrent.ConcurrentSkipListMap;

public class RegionDataBuilderImpl<UT extends TUnit> implements RegionDataBuilder<UT> {
	
	
	
	private final Region.RawRegionType rawRegionType;
	/**
	 * Used as both view start and view end, and as both SectorData bounds, in empty data, so an
	 * empty record spans zero width.
	 */
	private final UT zeroValue;
	/**
	 * Package-private, so instances can only be created from within this package.
	 */
	RegionDataBuilderImpl(final Region.RawRegionType rawRegionType, final UT zeroValue){
		this.rawRegionType = rawRegionType;
		this.zeroValue = zeroValue;
	}
	
	
	private TrendViewJobConfiguration trendViewJobConfiguration;
	private final Listenable.Listener<TrendViewJobConfiguration> trendViewJobConigurationListener = new Listenable.Listener<TrendViewJobConfiguration>() {
		
		@Override
		public void changed(TrendViewJobConfiguration newTrendViewJobConfiguration) {
			trendViewJobConfiguration = newTrendViewJobConfiguration;
		}
	};
	
	/**
	 * Must have been set by the region-scale listener before buildEmptyRegionData runs, since that
	 * method dereferences it without a null check.
	 */
	private RegionScale<UT> durationTime;
	
	private final Listenable.Listener<RegionScale<UT>> regionScaleListener = new Listenable.Listener<RegionScale<UT>>() {
		
		@Override
		public void changed(RegionScale<UT> newDurationTime) {
			durationTime = newDurationTime;
		}
	};
	
	
	/**
	 * May still be null when empty data is built; it is then passed on as null, and the same holds
	 * for the speed bounds below.
	 */
	private CoordinateBoundsRecord<LengthUnitID> deviationCoordinateBounds;
	
	private final Listenable.Listener<CoordinateBoundsRecord<LengthUnitID>> deviationCoordinateBoundsRecordListener = new Listenable.Listener<CoordinateBoundsRecord<LengthUnitID>>() {
		
		@Override
		public void changed(CoordinateBoundsRecord<LengthUnitID> coordinateBoundsRecord) {
			deviationCoordinateBounds = coordinateBoundsRecord;
		}
	};
	
	
	private CoordinateBoundsRecord<SpeedUnitID> speedCoordinateBounds;
	
	private final Listenable.Listener<CoordinateBoundsRecord<SpeedUnitID>> speedCoordinateBoundsRecordListener = new Listenable.Listener<CoordinateBoundsRecord<SpeedUnitID>>() {
		
		@Override
		public void changed(CoordinateBoundsRecord<SpeedUnitID> coordinateBoundsRecord) {
			speedCoordinateBounds = coordinateBoundsRecord;
		}
	};
	
	
	
	/**
	 * Pure pass-through: it adds the raw region type fixed at construction and otherwise uses only
	 * its arguments, not the cached listener values.
	 */
	public RegionDataRecord<UT> buildTimeframeData(
			Map<Sector<UT>, SectorData<UT>> sectorTimeframeDataMap,
			UT entireViewStart, UT entireViewEnd, RegionScale<UT> chunkTypeDivision,
			boolean showEvents, LengthUnitID lengthUnitID, SpeedUnitID speedUnitID, 
			CoordinateBoundsRecord<LengthUnitID> deviationCoordinateBoundsRecord, 
			CoordinateBoundsRecord<SpeedUnitID> speedCoordinateBoundsRecord, 
			SortedMap<PrintUnitHash,TrendViewPrintUnitConfiguration> printUnitConfigurationMap) {
		return new RegionDataRecord<UT>(rawRegionType, sectorTimeframeDataMap, 
				entireViewStart, entireViewEnd, chunkTypeDivision,
				showEvents, lengthUnitID, speedUnitID, 
				deviationCoordinateBoundsRecord, 
				speedCoordinateBoundsRecord , printUnitConfigurationMap);	
	}

	@Override
	public RegionDataRecord<UT> buildEmptyRegionData() {
		// Without a job configuration yet, the record gets an empty sorted map rather than null.
		final SortedMap<PrintUnitHash,TrendViewPrintUnitConfiguration> tvpucMap = trendViewJobConfiguration == null? 
				Collections.<PrintUnitHash,TrendViewPrintUnitConfiguration>emptySortedMap():
					trendViewJobConfiguration.getPrintUnitConfigurationMap();
		// As a ConcurrentSkipListMap, this map orders sectors by their natural ordering, so
		// sectors must be mutually comparable or put throws a ClassCastException.
		Map<Sector<UT>, SectorData<UT>> sectorTimeframeDataMap = new ConcurrentSkipListMap<Sector<UT>, SectorData<UT>>();
		for(Sector<UT> sector:durationTime.getSectors().getSectorList()){
			// Each sector gets an empty navigable map and zeroValue at both ends, so every sector
			// of the scale is present but holds no data points.
			SectorData<UT> sectorData = new SectorDataImpl<>(Collections.emptyNavigableMap(), sector, zeroValue, zeroValue);
			sectorTimeframeDataMap.put(sector, sectorData);
		}
		// Units follow the currently selected unit system.
		UnitSystem currentSystem = UnitManager.getInstance().getUnitSystem();
		// Only METRIC selects tenth millimetres and metres per minute; any other unit system
		// yields MILLIINCH and FEET_PER_MINUTE.
		LengthUnitID lengthUnitID = currentSystem.equals(UnitSystem.METRIC)?LengthUnitID.TENTH_MM:LengthUnitID.MILLIINCH;
		SpeedUnitID speedUnitId = currentSystem.equals(UnitSystem.METRIC)?SpeedUnitID.M_PER_MINUTE:SpeedUnitID.FEET_PER_MINUTE;
		// Events are switched off, and the scale passed is the cached durationTime, the same scale
		// whose sectors were iterated above.
		return new RegionDataRecord<UT>(rawRegionType, sectorTimeframeDataMap, 
				zeroValue , zeroValue , durationTime , 
				false, lengthUnitID, speedUnitId, 
				deviationCoordinateBounds, 
				speedCoordinateBounds , tvpucMap);
	}
	
	private Listenable<TrendViewJobConfiguration> trendViewJobConigurationListenable;
	private Listenable<RegionScale<UT>> regionScaleListenable;
	private Listenable<CoordinateBoundsRecord<LengthUnitID>> deviationCoordinateBoundsRecordListenable;
	private Listenable<CoordinateBoundsRecord<SpeedUnitID>> speedCoordinateBoundsRecordListenable;


	/**
	 * Only stores the listenables; nothing is cached until connect registers the listeners.
	 */
	void setParameter(Listenable<TrendViewJobConfiguration> trendViewJobConigurationListenable,
			Listenable<RegionScale<UT>> regionScaleListenable, 
			Listenable<CoordinateBoundsRecord<LengthUnitID>> deviationCoordinateBoundsRecordListenable, 
			Listenable<CoordinateBoundsRecord<SpeedUnitID>> speedCoordinateBoundsRecordListenable) {
		this.trendViewJobConigurationListenable = trendViewJobConigurationListenable;
		this.regionScaleListenable = regionScaleListenable;
		this.deviationCoordinateBoundsRecordListenable = deviationCoordinateBoundsRecordListenable;
		this.speedCoordinateBoundsRecordListenable = speedCoordinateBoundsRecordListenable;
	}
	
	/**
	 * Requires setParameter first; otherwise the fields are null and this throws a
	 * NullPointerException.
	 */
	public void connect(){
		this.trendViewJobConigurationListenable.addListener(trendViewJobConigurationListener);
		this.regionScaleListenable.addListener(regionScaleListener);
		this.deviationCoordinateBoundsRecordListenable.addListener(deviationCoordinateBoundsRecordListener);
		this.speedCoordinateBoundsRecordListenable.addListener(speedCoordinateBoundsRecordListener);
	}
	
	public void disconnect(){
		this.speedCoordinateBoundsRecordListenable.removeListener(speedCoordinateBoundsRecordListener);
		this.deviationCoordinateBoundsRecordListenable.removeListener(deviationCoordinateBoundsRecordListener);
		this.regionScaleListenable.removeListener(regionScaleListener);
		this.trendViewJobConigurationListenable.removeListener(trendViewJobConigurationListener);
	}
}
