/*
 * Builds and wires three parallel trend regions, one measured in time (TDuration), one in formats
 * and one in distance (Meter), and exposes them through a map keyed by raw region type. The
 * constructor gives each region its own scale and boolean property managers and its own set of
 * helper components, and registers the region in the map. setParameter then sets each region's
 * default scale and connects its components to each other and to the caller's listenables. The
 * region record, looping and reinvoke-or-loop managers passed to setParameter are shared by all
 * three regions, so all three write to and react on the same properties.
 */
package de.melvelor.register.presentation.model.impl.trend.region;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.SpeedUnitID;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.impl.data.Formats;
import de.melvelor.register.business.jobtrend.output.impl.data.Meter;
import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;
import de.melvelor.register.presentation.model.api.trend.commands.VisiblePrintUnitsCommand;
import de.melvelor.register.presentation.model.api.trend.coordinates.Coordinates;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewJobConfiguration;
import de.melvelor.register.presentation.model.api.trend.region.Region;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataRecord;
import de.melvelor.register.presentation.model.api.trend.region.RegionScale;
import de.melvelor.register.presentation.model.impl.trend.coordinates.DeviationCoordinatesStructure;
import de.melvelor.register.presentation.model.impl.trend.processor.VisiblePrintUnitsConfigurator;
import de.melvelor.register.presentation.model.impl.trend.region.common.RegionImpl;
import de.melvelor.register.presentation.model.impl.trend.region.distance.DistanceExtractor;
import de.melvelor.register.presentation.model.impl.trend.region.distance.DistanceLooper;
import de.melvelor.register.presentation.model.impl.trend.region.distance.DistanceRegionBounder;
import de.melvelor.register.presentation.model.impl.trend.region.distance.DistanceRegionRecord;
import de.melvelor.register.presentation.model.impl.trend.region.distance.DistanceSnapshooter;
import de.melvelor.register.presentation.model.impl.trend.region.distance.DistanceSnapshotReinvoker;
import de.melvelor.register.presentation.model.impl.trend.region.distance.MeterRegionScale;
import de.melvelor.register.presentation.model.impl.trend.region.formats.FormatExtractor;
import de.melvelor.register.presentation.model.impl.trend.region.formats.FormatLooper;
import de.melvelor.register.presentation.model.impl.trend.region.formats.FormatRegionBounder;
import de.melvelor.register.presentation.model.impl.trend.region.formats.FormatRegionRecord;
import de.melvelor.register.presentation.model.impl.trend.region.formats.FormatRegionScale;
import de.melvelor.register.presentation.model.impl.trend.region.formats.FormatSnapshooter;
import de.melvelor.register.presentation.model.impl.trend.region.formats.FormatSnapshotReinvoker;
import de.melvelor.register.presentation.model.impl.trend.region.time.DurationRegionScale;
import de.melvelor.register.presentation.model.impl.trend.region.time.TimeExtractor;
import de.melvelor.register.presentation.model.impl.trend.region.time.TimeLooper;
import de.melvelor.register.presentation.model.impl.trend.region.time.TimeRegionBounder;
import de.melvelor.register.presentation.model.impl.trend.region.time.TimeRegionRecord;
import de.melvelor.register.presentation.model.impl.trend.region.time.TimeSnapshooter;
import de.melvelor.register.presentation.model.impl.trend.region.time.TimeSnapshotReinvoker;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds exactly three region records, created once in the constructor and never replaced, so the
 * map and the getters always return the same instances.
 */
public class RegionManager {

	/**
	 * Each region owns one record plus two private property managers. The scale manager carries
	 * the region's current scale, and its listenable is what that region's components are given in
	 * setParameter.
	 */
	private final TimeRegionRecord regionTime;
	private final DefaultPropertyManager<Boolean> regionTimeScaleBooleanManager;
	private final DefaultPropertyManager<RegionScale<TDuration>> regionTimeScaleManager;

	/**
	 * Same layout as the time fields, typed on Formats.
	 */
	private final FormatRegionRecord regionFormat;
	private final DefaultPropertyManager<Boolean> regionFormatScaleBooleanManager;
	private final DefaultPropertyManager<RegionScale<Formats>> regionFormatScaleManager;

	/**
	 * Same layout as the time fields, typed on Meter.
	 */
	private final DistanceRegionRecord regionDistance;
	private final DefaultPropertyManager<Boolean> regionDistanceScaleBooleanManager;
	private final DefaultPropertyManager<RegionScale<Meter>> regionDistanceScaleManager;

	/**
	 * Filled only in the constructor. A later put with an equal raw type would replace an earlier
	 * entry, so the map holds three entries only while the three records report distinct raw
	 * types.
	 */
	private final Map<Region.RawRegionType, RegionImpl<?>> regionTypeMap = new HashMap<>();

	public RegionManager() {
		// Time
		regionTimeScaleManager = new DefaultPropertyManager<>("regionTimeScaleManager");
		// The string names given to these managers are labels only; each region gets a distinct
		// pair so their properties stay apart.
		regionTimeScaleBooleanManager = new DefaultPropertyManager<>("regionTimeScaleBooleanManager");
		// TimeRegionRecord takes the boolean manager before the scale manager, while the format
		// and distance records take the scale manager first. The two managers differ in type
		// argument, so a swap would not type-check. The data builder is tagged with TIME and
		// seeded with the time zero value.
		regionTime = new TimeRegionRecord(DurationRegionScale.getDurationScaleSet(), regionTimeScaleBooleanManager,
				regionTimeScaleManager, new RegionDataBuilderImpl<>(Region.RawRegionType.TIME, TDuration.ZERO),
				new TimeRegionBounder(), new TimeLooper(), new TimeSnapshotReinvoker(), new TimeSnapshooter(),
				new TimeExtractor());
		// The map key comes from the record itself rather than from the TIME constant given to its
		// data builder.
		regionTypeMap.put(regionTime.getRawRegionType(), regionTime);

		// Format
		regionFormatScaleManager = new DefaultPropertyManager<>("regionFormatScaleManager");
		regionFormatScaleBooleanManager = new DefaultPropertyManager<>("regionFormatScaleBooleanManager");
		// Scale manager first, then boolean manager, unlike the time record above; the builder is
		// tagged FORMATS with the Formats zero value.
		regionFormat = new FormatRegionRecord(FormatRegionScale.getFormatScaleSet(), regionFormatScaleManager,
				regionFormatScaleBooleanManager, new RegionDataBuilderImpl<>(Region.RawRegionType.FORMATS, Formats.ZERO),
				new FormatRegionBounder(), new FormatLooper(), new FormatSnapshotReinvoker(), new FormatSnapshooter(),
				new FormatExtractor());
		regionTypeMap.put(regionFormat.getRawRegionType(), regionFormat);

		// Distance
		regionDistanceScaleManager = new DefaultPropertyManager<>("regionDistanceScaleManager");
		regionDistanceScaleBooleanManager = new DefaultPropertyManager<>("regionDistanceScaleBooleanManager");
		// Distance uses the same argument order as formats; the builder is tagged DISTANCE with
		// the Meter zero value.
		regionDistance = new DistanceRegionRecord(MeterRegionScale.getDistanceScaleSet(), regionDistanceScaleManager,
				regionDistanceScaleBooleanManager, new RegionDataBuilderImpl<>(Region.RawRegionType.DISTANCE, Meter.ZERO),
				new DistanceRegionBounder(), new DistanceLooper(), new DistanceSnapshotReinvoker(),
				new DistanceSnapshooter(), new DistanceExtractor());
		// After this put the map holds the time, format and distance records.
		regionTypeMap.put(regionDistance.getRawRegionType(), regionDistance);
	}

	/**
	 * Completes setup after construction. The helper components were built with no-argument
	 * constructors and receive their inputs only here. For each region it runs the same seven
	 * steps: it sets the default scale, then configures the data builder, bounder, looper,
	 * snapshot reinvoker, snapshot and extractor. Only the scale manager and the last-recording
	 * listenable differ per region. Every other argument is passed to all three regions alike.
	 */
	public void setParameter(IUnitManager unitManager, RegionScale<TDuration> defaultRegionTimeScale,
			RegionScale<Formats> defaultRegionFormatsScale, RegionScale<Meter> defaultRegionDistanceScale,
			Listenable<JobTrendData> jobTrendDataListenable, Listenable<TDuration> lastTimeRecordingListenable,
			Listenable<Formats> lastFormatsRecordingListenable, Listenable<Meter> lastDistanceRecordingListenable,
			Listenable<TrendViewJobConfiguration> trendViewJobConigurationListenable,
			Listenable<DeviationCoordinatesStructure.DeviationBoundsMM> deviationBoundsMMListenable,
			DefaultPropertyManager<RegionDataRecord<?>> regionRecordManager,
			DefaultPropertyManager<Boolean> isLoopingManager, DefaultPropertyManager<Boolean> reinvokeOrLoopManager,
			Coordinates<LengthUnitID> deviationCoordinates, Coordinates<SpeedUnitID> speedCoordinates,
			Listenable<Boolean> showEventsListenable, Listenable<VisiblePrintUnitsCommand.VisiblePrintUnits> visiblePrintUnitsListenable,
			VisiblePrintUnitsConfigurator visiblePrintUnitsConfigurator) {

		// Time
		regionTimeScaleManager.getChangeable().change(defaultRegionTimeScale);
		// The scale is changed before any component is handed the scale listenable, so the
		// property already holds the default when the components receive it. The data builder also
		// receives the bounds-record listenables of both coordinate systems.
		regionTime.getRegionDataBuilderImpl().setParameter(trendViewJobConigurationListenable,
				regionTimeScaleManager.getListenable(), deviationCoordinates.getCoordinateBoundsRecordListenable(),
				speedCoordinates.getCoordinateBoundsRecordListenable());
		// The bounder gets this region's last-recording listenable, here the time one, plus the
		// shared show-events listenable.
		regionTime.getRegionBounderImpl().setParameter(showEventsListenable, lastTimeRecordingListenable,
				regionTimeScaleManager.getListenable());
		// The looper is the only component given the looping manager itself, not just its
		// listenable. It is wired to this region's own extractor and bounder.
		regionTime.getLooperImpl().setParameter(isLoopingManager, regionTime.getExtractorImpl(),
				regionTime.getRegionBounderImpl(), regionTimeScaleManager.getListenable(),
				deviationBoundsMMListenable, jobTrendDataListenable, visiblePrintUnitsListenable,
				showEventsListenable);
		// The reinvoker receives this region's snapshot and looper plus read-only listenables for
		// looping and reinvoke-or-loop, along with the same job, scale, bounds, visible-units and
		// show-events inputs as the looper.
		regionTime.getSnapshotReinvokerImpl().setParameter(regionTime.getSnapshotImpl(), regionTime.getLooperImpl(),
				jobTrendDataListenable, isLoopingManager.getListenable(), reinvokeOrLoopManager.getListenable(),
				regionTimeScaleManager.getListenable(), deviationBoundsMMListenable, visiblePrintUnitsListenable,
				showEventsListenable);
		// The snapshot shares the extractor and bounder instances already handed to the looper.
		regionTime.getSnapshotImpl().setParameter(jobTrendDataListenable, regionTime.getExtractorImpl(),
				regionTime.getRegionBounderImpl());
		// The extractor is configured last, after it has already been given to the looper and
		// snapshot. It links back to this region's data builder and writes to the region record
		// manager that all three regions share.
		regionTime.getExtractorImpl().setParameter(regionTime.getRegionDataBuilderImpl(), unitManager, regionRecordManager,
				deviationCoordinates, speedCoordinates, visiblePrintUnitsConfigurator);

		// Format
		regionFormatScaleManager.getChangeable().change(defaultRegionFormatsScale);
		// Same seven-step wiring as time, using the format scale manager and the last-formats
		// listenable.
		regionFormat.getRegionDataBuilderImpl().setParameter(trendViewJobConigurationListenable,
				regionFormatScaleManager.getListenable(), deviationCoordinates.getCoordinateBoundsRecordListenable(),
				speedCoordinates.getCoordinateBoundsRecordListenable());
		regionFormat.getRegionBounderImpl().setParameter(showEventsListenable, lastFormatsRecordingListenable,
				regionFormatScaleManager.getListenable());
		regionFormat.getLooperImpl().setParameter(isLoopingManager, regionFormat.getExtractorImpl(),
				regionFormat.getRegionBounderImpl(), regionFormatScaleManager.getListenable(),
				deviationBoundsMMListenable, jobTrendDataListenable, visiblePrintUnitsListenable,
				showEventsListenable);
		regionFormat.getSnapshotReinvokerImpl().setParameter(regionFormat.getSnapshotImpl(), regionFormat.getLooperImpl(),
				jobTrendDataListenable, isLoopingManager.getListenable(), reinvokeOrLoopManager.getListenable(),
				regionFormatScaleManager.getListenable(), deviationBoundsMMListenable, visiblePrintUnitsListenable,
				showEventsListenable);
		regionFormat.getSnapshotImpl().setParameter(jobTrendDataListenable, regionFormat.getExtractorImpl(),
				regionFormat.getRegionBounderImpl());
		regionFormat.getExtractorImpl().setParameter(regionFormat.getRegionDataBuilderImpl(), unitManager,
				regionRecordManager, deviationCoordinates, speedCoordinates, visiblePrintUnitsConfigurator);

		// Distance
		regionDistanceScaleManager.getChangeable().change(defaultRegionDistanceScale);
		regionDistance.getRegionDataBuilderImpl().setParameter(trendViewJobConigurationListenable,
				regionDistanceScaleManager.getListenable(), deviationCoordinates.getCoordinateBoundsRecordListenable(),
				speedCoordinates.getCoordinateBoundsRecordListenable());
		regionDistance.getRegionBounderImpl().setParameter(showEventsListenable, lastDistanceRecordingListenable,
				regionDistanceScaleManager.getListenable());
		regionDistance.getLooperImpl().setParameter(isLoopingManager, regionDistance.getExtractorImpl(),
				regionDistance.getRegionBounderImpl(), regionDistanceScaleManager.getListenable(),
				deviationBoundsMMListenable, jobTrendDataListenable, visiblePrintUnitsListenable, showEventsListenable);
		regionDistance.getSnapshotReinvokerImpl().setParameter(regionDistance.getSnapshotImpl(),
				regionDistance.getLooperImpl(), jobTrendDataListenable, isLoopingManager.getListenable(),
				reinvokeOrLoopManager.getListenable(), regionDistanceScaleManager.getListenable(),
				deviationBoundsMMListenable, visiblePrintUnitsListenable, showEventsListenable);
		regionDistance.getSnapshotImpl().setParameter(jobTrendDataListenable, regionDistance.getExtractorImpl(),
				regionDistance.getRegionBounderImpl());
		regionDistance.getExtractorImpl().setParameter(regionDistance.getRegionDataBuilderImpl(), unitManager,
				regionRecordManager, deviationCoordinates, speedCoordinates, visiblePrintUnitsConfigurator);
	}

	/**
	 * Returns the internal map itself, not a copy, so changes made by callers reach this manager.
	 */
	public Map<Region.RawRegionType, RegionImpl<?>> getRegionTypeMap() {
		return regionTypeMap;
	}

	/**
	 * Only the time region has a direct getter; the format and distance regions are reachable only
	 * through the region type map.
	 */
	public RegionImpl<TDuration> getRegionTime() {
		return regionTime;
	}

}
