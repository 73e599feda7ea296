/*
 * Turns a Timeframe into published trend view data. For every target sector of the timeframe it
 * cuts the matching slice out of the current job's machine trend entries, which are keyed by
 * elapsed Duration, and wraps each slice with its sector and absolute bounds. All slices are then
 * published as one TimeframeData through the actualized manager, together with the current
 * temporal, deviation and speed coordinate values and the visible print unit configuration.
 * setParameter must supply the job data before a timeframe is extracted, and it also re-arms the
 * one-time error logging.
 */
package de.melvelor.register.presentation.model.impl.trend.processor;

import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.SpeedUnitID;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.presentation.model.api.trend.Sector;
import de.melvelor.register.presentation.model.api.trend.SectorTimeframeData;
import de.melvelor.register.presentation.model.api.trend.TimeframeData;
import de.melvelor.register.presentation.model.api.trend.TimeframeDataBuilder;
import de.melvelor.register.presentation.model.api.trend.coordinates.Coordinates;
import de.melvelor.register.presentation.model.api.trend.coordinates.TemporalCoordinates;
import de.melvelor.register.presentation.model.impl.trend.Timeframe;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;

import org.apache.log4j.Logger;

public class TrendViewProcessor {
	
	private Logger logger = Logger.getLogger( TrendViewProcessor.class );
	
	private final TimeframeDataBuilder timeFrameDataBuilder;
	private final DefaultPropertyManager<TimeframeData> actualizedManager;

	// the coordinates systems ...
	private final Coordinates<LengthUnitID> deviationCoordinates;

	private final Coordinates<SpeedUnitID> speedCoordinates;

	private final TemporalCoordinates temporalCoordinates;
	
	private final VisiblePrintUnitsConfigurator visiblePrintUnitsConfigurator;
	/**
	 * Source of the trend entries. It is set by setParameter and read on every
	 * extractAndPublish(Timeframe) call, which dereferences it without a check.
	 */
	private JobTrendData jobTrendData;
	
	private boolean exceptionLogged = false; // only the first exception per job trend data is logged

	public TrendViewProcessor(TimeframeDataBuilder timeFrameDataBuilder, 
			DefaultPropertyManager<TimeframeData> actualizedManager, 
			Coordinates<LengthUnitID> deviationCoordinates,
			Coordinates<SpeedUnitID> speedCoordinates,
			TemporalCoordinates temporalCoordinates,
			VisiblePrintUnitsConfigurator visiblePrintUnitsConfigurator) {
		this.timeFrameDataBuilder = timeFrameDataBuilder;
		this.actualizedManager = actualizedManager;
		
		this.deviationCoordinates = deviationCoordinates;
		this.speedCoordinates = speedCoordinates;
		this.temporalCoordinates = temporalCoordinates;
		this.visiblePrintUnitsConfigurator = visiblePrintUnitsConfigurator;
	}
	
	public void setParameter( JobTrendData jobTrendData ) {
		this.jobTrendData = jobTrendData;
		// Resetting the flag lets the first failure for the new job be logged again.
		exceptionLogged = false;
	}

	/**
	 * Copies the entries between startTime and endTime, plus the neighbouring entry on each side.
	 */
	private NavigableMap<Duration, MachineTrendDataEntry> extractDuration( ConcurrentNavigableMap<Duration, MachineTrendDataEntry> fromEntries,
			Duration startTime, Duration endTime ) {
		// access to fromEntries has to be synchronized here
		synchronized ( fromEntries ) {
			NavigableMap<Duration, MachineTrendDataEntry> trendDataMap;
			try {
				// The inclusive subMap is only a view of the shared map, so it is copied before
				// the neighbours are added. For example, keys 0s, 10s, 20s, 30s, 40s with start
				// 12s and end 28s give {20s}; adding 10s and 30s then yields {10s, 20s, 30s}.
				ConcurrentNavigableMap<Duration, MachineTrendDataEntry> entries = new ConcurrentSkipListMap<Duration, MachineTrendDataEntry>( 
						fromEntries.subMap( startTime, true, endTime, true ) );
				
				// An empty range makes firstEntry null, so getKey throws and the catch returns an
				// empty map. A startTime after endTime makes subMap throw, with the same outcome.
				Map.Entry<Duration, MachineTrendDataEntry> firstEntry = entries.firstEntry();
				Map.Entry<Duration,MachineTrendDataEntry> beforeFirstEntry = fromEntries.lowerEntry( firstEntry.getKey() );
				if( beforeFirstEntry != null ) {
					entries.put( beforeFirstEntry.getKey(), beforeFirstEntry.getValue() );
				}
				// Adding the lower neighbour cannot change the last key, because that neighbour
				// lies below the first key.
				Map.Entry<Duration, MachineTrendDataEntry> lastEntry = entries.lastEntry();
				Map.Entry<Duration,MachineTrendDataEntry> afterLastEntry = fromEntries.higherEntry( lastEntry.getKey() );
				if( afterLastEntry != null ) {
					entries.put( afterLastEntry.getKey(), afterLastEntry.getValue() );
				}
				// The result is a sorted copy detached from the shared map, and callers cannot
				// modify it.
				trendDataMap = Collections.unmodifiableNavigableMap( new TreeMap<Duration, MachineTrendDataEntry>( entries ) );
			} catch( Exception exception ) {
				// Only the first failure after setParameter is logged, with the requested bounds
				// and the source size, so repeated refreshes of the same bad range do not fill the
				// log.
				if( !exceptionLogged ) {
					logger.error( exception.getMessage() );
					logger.error( "from:" + startTime + ", to:" + endTime + ", fromEntries.size():" + fromEntries.size() );
					logger.error( "", exception );
					exceptionLogged = true;
				}
				trendDataMap = Collections.unmodifiableNavigableMap( new TreeMap<Duration, MachineTrendDataEntry>() );
			}
			return trendDataMap;
		}
	}

	public void extractAndPublish( Timeframe timeframe ) {
		Map<Sector, SectorTimeframeData> sectorEntryMap = new HashMap<>();
		for( Sector targetSector : timeframe.getTargetSectorSet() ) {
			// Sector bounds are offsets into the view. For example, a view start of 60s and a
			// sector from 10s to 20s give 70s to 80s.
			Duration sectorFromDuration = timeframe.getEntireViewStartTime().plus( targetSector.getFrom() );
			Duration sectorToDuration = timeframe.getEntireViewStartTime().plus( targetSector.getTo() );
			
			NavigableMap<Duration, MachineTrendDataEntry> extractedTrendData = 
					extractDuration( jobTrendData.getMachineTrendDataEntryMap(), sectorFromDuration, sectorToDuration );

			SectorTimeframeData sectorTimeframeData = new SectorTimeframeData( extractedTrendData, targetSector, sectorFromDuration, sectorToDuration );
			
			sectorEntryMap.put( targetSector, sectorTimeframeData );
		}
		// Every sector goes out in a single change, with the coordinate values as read at this
		// moment, so one TimeframeData carries the whole view.
		actualizedManager.getChangeable().change( 
				new TimeframeData( 
						sectorEntryMap, 
						timeframe.getEntireViewStartTime(),
						timeframe.getEntireViewEndTime(),
						timeframe.getDurationTime(),
						timeframe.isShowEvents(),
						temporalCoordinates.getTemporalValuesListenable().readAdmitNullValue(),
						deviationCoordinates.getCoordinateBoundsRecordListenable().readAdmitNullValue(),
						speedCoordinates.getCoordinateBoundsRecordListenable().readAdmitNullValue(),
						visiblePrintUnitsConfigurator.getVisiblePrintUnitConfiguationMap() ) );
	}
	
	/**
	 * Publishes the builder's empty timeframe data instead of extracting anything, and does not
	 * read jobTrendData.
	 */
	public void extractAndPublish() {
		actualizedManager.getChangeable().change( timeFrameDataBuilder.buildEmptyTimeframeData() );
	}
}
