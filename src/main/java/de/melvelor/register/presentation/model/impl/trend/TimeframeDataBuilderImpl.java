/*
 * Builds a TimeframeData that holds no samples, from the latest values of five listenables.
 * setParameterAndStartup stores each listenable and registers a listener on it. Each listener only
 * overwrites its matching cached field, so buildEmptyTimeframeData reflects whatever each
 * listenable last delivered. buildEmptyTimeframeData needs durationTime to have arrived, because
 * it reads the sector list from it. The other cached values may still be null and are passed on as
 * they are, except that a missing job configuration becomes an empty print unit map.
 */
package de.melvelor.register.presentation.model.impl.trend;

import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.SpeedUnitID;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.machine.hash.PrintUnitHash;
import de.melvelor.register.presentation.model.api.trend.Sector;
import de.melvelor.register.presentation.model.api.trend.SectorTimeframeData;
import de.melvelor.register.presentation.model.api.trend.TimeframeData;
import de.melvelor.register.presentation.model.api.trend.TimeframeDataBuilder;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewJobConfiguration;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewPrintUnitConfiguration;
import de.melvelor.register.presentation.model.impl.trend.coordinates.TemporalCoordinatesStructure.DurationTime;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.concurrent.ConcurrentSkipListMap;

class TimeframeDataBuilderImpl implements TimeframeDataBuilder {
	private TrendViewJobConfiguration trendViewJobConfiguration;

	private final Listener<TrendViewJobConfiguration> trendViewJobConigurationListener = new Listenable.Listener<>() {
		@Override
		public void changed(TrendViewJobConfiguration newTrendViewJobConfiguration) {
			trendViewJobConfiguration = newTrendViewJobConfiguration;
		}
	};

	private DurationTime durationTime;
	private final Listenable.Listener<DurationTime> durationTimeListener = new Listenable.Listener<>() {
		@Override
		public void changed(DurationTime newDurationTime) {
			durationTime = newDurationTime;
		}
	};

	private List<Long> temporalValues;
	private final Listenable.Listener<List<Long>> temporalValuesListener = new Listenable.Listener<>() {
		@Override
		public void changed(List<Long> valuesList) {
			// Copies the delivered list, so later changes the sender makes to its own list do not
			// reach the cached values handed to TimeframeData.
			temporalValues = new ArrayList<>(valuesList);
		}
	};

	private CoordinateBoundsRecord<LengthUnitID> deviationCoordinateBounds;
	private final Listener<CoordinateBoundsRecord<LengthUnitID>> deviationCoordinateBoundsRecordListener = new Listener<>() {
		@Override
		public void changed(CoordinateBoundsRecord<LengthUnitID> coordinateBoundsRecord) {
			deviationCoordinateBounds = coordinateBoundsRecord;
		}
	};

	private CoordinateBoundsRecord<SpeedUnitID> speedCoordinateBounds;
	private final Listener<CoordinateBoundsRecord<SpeedUnitID>> speedCoordinateBoundsRecordListener = new Listener<>() {
		@Override
		public void changed(CoordinateBoundsRecord<SpeedUnitID> coordinateBoundsRecord) {
			speedCoordinateBounds = coordinateBoundsRecord;
		}
	};

	private Listenable<TrendViewJobConfiguration> trendViewJobConigurationListenable;
	private Listenable<DurationTime> durationTimeListenable;
	private Listenable<List<Long>> temporalValuesListenable;
	private Listenable<CoordinateBoundsRecord<LengthUnitID>> deviationCoordinateBoundsRecordListenable;
	private Listenable<CoordinateBoundsRecord<SpeedUnitID>> speedCoordinateBoundsRecordListenable;

	@Override
	public TimeframeData buildEmptyTimeframeData() {
		// Until a job configuration has arrived this falls back to an empty sorted map, so
		// TimeframeData always receives a map rather than null.
		SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> tvpucMap = (trendViewJobConfiguration == null) ? Collections.emptySortedMap()
				: trendViewJobConfiguration.getPrintUnitConfigurationMap();
		// ConcurrentSkipListMap orders its keys by Sector's natural ordering, so Sector must be
		// Comparable; the map gets one empty SectorTimeframeData per sector of the current
		// DurationTime.
		Map<Sector, SectorTimeframeData> sectorTimeframeDataMap = new ConcurrentSkipListMap<>();
		for (Sector sector : durationTime.getSectors().getSectorList()) {
			sectorTimeframeDataMap.put(sector, SectorTimeframeData.emptySectorTimeframeData(sector));
		}
		// View start and end are both zero and the event flag is false. The cached temporal values
		// and coordinate bounds are passed as they stand, which may be null if their listenables
		// have not fired yet.
		return new TimeframeData(sectorTimeframeDataMap, 
				Duration.ZERO, Duration.ZERO, 
				durationTime, false, temporalValues, deviationCoordinateBounds, speedCoordinateBounds,
				tvpucMap);
	}

	/**
	 * Must run before buildEmptyTimeframeData, and every listenable passed in must be non-null.
	 * From here on, each change on a listenable updates the matching cached field.
	 */
	void setParameterAndStartup(Listenable<TrendViewJobConfiguration> trendViewJobConigurationListenable,
			Listenable<DurationTime> durationTimeListenable, 
			Listenable<List<Long>> temporalValuesListenable,
			Listenable<CoordinateBoundsRecord<LengthUnitID>> deviationCoordinateBoundsRecordListenable, 
			Listenable<CoordinateBoundsRecord<SpeedUnitID>> speedCoordinateBoundsRecordListenable) {
		this.trendViewJobConigurationListenable = trendViewJobConigurationListenable;
		this.trendViewJobConigurationListenable.addListener(trendViewJobConigurationListener);

		this.durationTimeListenable = durationTimeListenable;
		this.durationTimeListenable.addListener(durationTimeListener);

		this.temporalValuesListenable = temporalValuesListenable;
		this.temporalValuesListenable.addListener(temporalValuesListener);

		this.deviationCoordinateBoundsRecordListenable = deviationCoordinateBoundsRecordListenable;
		this.deviationCoordinateBoundsRecordListenable.addListener(deviationCoordinateBoundsRecordListener);

		this.speedCoordinateBoundsRecordListenable = speedCoordinateBoundsRecordListenable;
		this.speedCoordinateBoundsRecordListenable.addListener(speedCoordinateBoundsRecordListener);
	}

}
