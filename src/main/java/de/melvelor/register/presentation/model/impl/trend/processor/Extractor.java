/*
 * Cuts the slice of trend entries that the magnification window needs out of a shared, concurrent
 * sorted map, and tracks which length and speed units match the current unit system.
 * setParameter() stores the collaborators and subscribes a handler that maps each unit-system
 * change to a length and speed unit under the monitor lock. extractDuration() returns an immutable
 * copy of the entries in the requested range, widened by one neighbour on each side. Subclasses
 * implement the two extractAndPublish() variants and may override connect() and disconnect().
 */
package de.melvelor.register.presentation.model.impl.trend.processor;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.SpeedUnitID;
import de.melvelor.commons.unitsystem.UnitSystem;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.loosecoupling.property.util.ListenerBroker;
import de.melvelor.register.business.jobtrend.output.api.data.TUnit;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.presentation.model.api.trend.coordinates.Coordinates;
import de.melvelor.register.presentation.model.api.trend.region.RegionBoundsRecord;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataRecord;
import de.melvelor.register.presentation.model.impl.trend.region.RegionDataBuilderImpl;

import java.util.Collections;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;

import org.apache.log4j.Logger;

/**
 * Exract data for the magnification and provide some help functionality.
 *
 * @param <UT> the unit type
 */
public abstract class Extractor<UT extends TUnit> {
	private Logger logger = Logger.getLogger(Extractor.class);

	/**
	 * Lock shared by the unit-system handler and subclass code that reads the current unit IDs.
	 */
	protected final Object monitor;

	// init with parameter
	protected RegionDataBuilderImpl<UT> regionDataBuilder;
	protected DefaultPropertyManager<RegionDataRecord<?>> actualizedManager;
	protected Coordinates<LengthUnitID> deviationCoordinates;
	protected Coordinates<SpeedUnitID> speedCoordinates;
	protected VisiblePrintUnitsConfigurator visiblePrintUnitsConfigurator;

	// push -> pull data
	protected LengthUnitID currentLengthUnitID;
	protected SpeedUnitID currentSpeedUnitID;

	// help
	private boolean exceptionLogged = false;

	protected Extractor() {
		this.monitor = new Object();
	}

	public void setParameter(RegionDataBuilderImpl<UT> regionDataBuilder,
							 IUnitManager unitManager,
							 DefaultPropertyManager<RegionDataRecord<?>> actualizedManager,
							 Coordinates<LengthUnitID> deviationCoordinates,
							 Coordinates<SpeedUnitID> speedCoordinates,
							 VisiblePrintUnitsConfigurator visiblePrintUnitsConfigurator) {
		this.regionDataBuilder = regionDataBuilder;
		this.actualizedManager = actualizedManager;
		this.deviationCoordinates = deviationCoordinates;
		this.speedCoordinates = speedCoordinates;
		this.visiblePrintUnitsConfigurator = visiblePrintUnitsConfigurator;

		ListenerBroker<UnitSystem> unitSystemBroker = new ListenerBroker<UnitSystem>();
		// unitManager itself is not stored; only this subscription keeps a link to it. INCH maps
		// to milli-inch and feet per minute, and every other system maps to tenth millimetre and
		// metre per minute.
		unitSystemBroker.connect(unitManager.getUnitSystemChangedListenable(),
				newUnitSystem -> {
					UnitSystem unitSystem = newUnitSystem;
					synchronized (monitor) {
						if (unitSystem.equals(UnitSystem.INCH)) {
							currentLengthUnitID = LengthUnitID.MILLIINCH;
							currentSpeedUnitID = SpeedUnitID.FEET_PER_MINUTE;
						} else {
							currentLengthUnitID = LengthUnitID.TENTH_MM;
							currentSpeedUnitID = SpeedUnitID.M_PER_MINUTE;
						}
					}
				});
	}

	/**
	 * extract only data from start to end and add Neighbour
	 * so the presentation is clean.
	 * <li> add existing prev if exist
	 * <li> add existing next if exist
	 */
	protected NavigableMap<UT, MachineTrendDataEntry> extractDuration(
			ConcurrentNavigableMap<UT, MachineTrendDataEntry> fromEntries,
			UT startFormat, UT endFormat) {
		NavigableMap<UT, MachineTrendDataEntry> trendDataMap;
		// Holds the map's own monitor so that code synchronizing on the same map cannot change it
		// during the copy.
		synchronized (fromEntries) {
			try {
				// Copies the inclusive range. Example: keys 10, 20, 30, 40, 50 and range 25 to 45
				// give 30 and 40, which the neighbour steps widen to 20, 30, 40, 50.
				ConcurrentNavigableMap<UT, MachineTrendDataEntry> entries =
						new ConcurrentSkipListMap<UT, MachineTrendDataEntry>(
							fromEntries.subMap(startFormat, true, endFormat, true)
						);
				Map.Entry<UT, MachineTrendDataEntry> firstEntry = entries.firstEntry();
				// An empty range leaves firstEntry null, so getKey() throws; the catch then
				// returns an empty map.
				Map.Entry<UT, MachineTrendDataEntry> beforeFirstEntry =
						fromEntries.lowerEntry(firstEntry.getKey());
				if (beforeFirstEntry != null) {
				    // add visibility by adding Redundancy
					entries.put(beforeFirstEntry.getKey(), beforeFirstEntry.getValue());
				}
				Map.Entry<UT, MachineTrendDataEntry> lastEntry = entries.lastEntry();
				Map.Entry<UT, MachineTrendDataEntry> afterLastEntry =
						fromEntries.higherEntry(lastEntry.getKey());
				if (afterLastEntry != null) {
				    // add visibility by adding Redundancy
					entries.put(afterLastEntry.getKey(), afterLastEntry.getValue());
				}
				// The TreeMap copy detaches the result from the concurrent map, so callers get a
				// stable, read-only snapshot.
				trendDataMap = Collections.unmodifiableNavigableMap(
						new TreeMap<UT, MachineTrendDataEntry>(entries));
			} catch (Throwable t) {
				if (!exceptionLogged) {
					logger.error(t.getMessage());
					logger.error("from:"+startFormat+", to:"+endFormat
							+", fromEntries.size():"+fromEntries.size());
					logger.error("", t);
					exceptionLogged = true;
				}
				// Every failure yields an empty read-only map, so callers never receive null.
				trendDataMap = Collections.unmodifiableNavigableMap(
					new TreeMap<UT, MachineTrendDataEntry>()
				);
			}
		}
		return trendDataMap;
	}

	/**
	 * can be overwritten.
	 */
	public void connect() {};

	/**
	 * should be overwritten when connect() is overwritten.
	 */
	public void disconnect() {};

	/**
	 * Subclasses extract for the given bounds from the given entries; the no-argument variant gets
	 * its data elsewhere.
	 */
	public abstract void extractAndPublish(
			ConcurrentNavigableMap<UT, MachineTrendDataEntry> entries,
			RegionBoundsRecord<UT> newLastRegionBounds);

	public abstract void extractAndPublish();
}
