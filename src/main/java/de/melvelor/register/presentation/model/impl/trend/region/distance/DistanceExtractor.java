/*
 * Turns a meter-keyed trend data map into region data for the current view: each target sector's
 * relative offsets are shifted by the view start, the matching entries are cut out, and the
 * per-sector results are handed to the region data builder. The built data is published through
 * the actualized manager while holding the shared monitor.
 */
package de.melvelor.register.presentation.model.impl.trend.region.distance;

import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.business.jobtrend.output.impl.data.Meter;
import de.melvelor.register.presentation.model.api.trend.region.RegionBoundsRecord;
import de.melvelor.register.presentation.model.api.trend.region.Sector;
import de.melvelor.register.presentation.model.api.trend.region.SectorData;
import de.melvelor.register.presentation.model.impl.trend.processor.Extractor;
import de.melvelor.register.presentation.model.impl.trend.region.common.SectorDataImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.concurrent.ConcurrentNavigableMap;

public class DistanceExtractor extends Extractor<Meter> {

	@Override
	public void extractAndPublish(ConcurrentNavigableMap<Meter, MachineTrendDataEntry> machineTrendDataEntryMap, RegionBoundsRecord<Meter> regionBounds) {
		
    	// Built outside the monitor, so only the final build-and-publish step holds the lock.
    	Map<Sector<Meter>, SectorData<Meter>> sectorEntryMap = new HashMap<>();
    	
        // Each sector's relative range is shifted to absolute meters; e.g. view start 1200 m and a
        // sector 250–500 gives 1450–1700.
        for(Sector<Meter> targetSector : regionBounds.getTargetSectorSet()){
            
			//-- Extract entries for each sector
        	
			Meter sectorFromDuration = regionBounds.getEntireViewStart().plus(targetSector.getFrom());
			Meter sectorToDuration = regionBounds.getEntireViewStart().plus(targetSector.getTo());
			NavigableMap<Meter, MachineTrendDataEntry> extractedTrendData = super.extractDuration(machineTrendDataEntryMap, sectorFromDuration, sectorToDuration);
			
			// Keyed by sector, so the builder can look up each sector's extracted entries and
			// absolute bounds.
			sectorEntryMap.put(targetSector, new SectorDataImpl<Meter>(extractedTrendData, targetSector, sectorFromDuration, sectorToDuration));
			
        }
    	
    	// Unit IDs, coordinate bounds and the visible print unit map are read inside the lock, at
    	// the moment of building.
    	synchronized (monitor) {
    		//-- timeframe handling is prepared already (in sectorEntryMap)
    		actualizedManager.getChangeable().change(
    				regionDataBuilder.buildTimeframeData(
    						sectorEntryMap, 
    						regionBounds.getEntireViewStart(), 
    						regionBounds.getEntireViewEnd(), 
    						regionBounds.getRegionScale(), 
    						regionBounds.isShowEvents(), 
    	    				currentLengthUnitID, 
    	    				currentSpeedUnitID, 
    	    				deviationCoordinates.getCoordinateBoundsRecordListenable().readAdmitNullValue(), 
    	    				speedCoordinates.getCoordinateBoundsRecordListenable().readAdmitNullValue(), 
    	    				visiblePrintUnitsConfigurator.getVisiblePrintUnitConfiguationMap()
    	    				));
		}

	}
	
	/**
	 * Publishes the builder's empty region data instead of extracted data.
	 */
	@Override
	public void extractAndPublish() {
		actualizedManager.getChangeable().change(regionDataBuilder.buildEmptyRegionData());
	}
}
