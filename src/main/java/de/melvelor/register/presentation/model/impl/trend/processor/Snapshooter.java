package de.melvelor.register.presentation.model.impl.trend.processor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.api.data.TUnit;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.presentation.model.api.trend.region.RegionBoundsRecord;
import de.melvelor.register.presentation.model.api.trend.region.RegionScale;

import java.util.concurrent.ConcurrentNavigableMap;

/**
 * This class has the responsibility to manage the lifecycle of single shot of
 * trend view data points, that is the selection of one ore more trend view data
 * points from the complete recording of trend view data points. A single shot
 * object exists first after construction, which is the selection of an default
 * start time to an start-up default duration time, then during its lifetime the
 * client may change these values.
 *
 */
public abstract class Snapshooter<UT extends TUnit> {

	private final TUnit zeroValue;

	protected Listenable<JobTrendData> jobTrendDataListenable;
	protected Extractor<UT> extractor;
	protected Bounder<UT> regionBounder;

	protected Snapshooter(TUnit zeroValue) {
		super();
		this.zeroValue = zeroValue;
	}

	public void setParameter(Listenable<JobTrendData> jobTrendDataListenable, Extractor<UT> extractor,
			Bounder<UT> regionBounder) {
		this.jobTrendDataListenable = jobTrendDataListenable;
		this.extractor = extractor;
		this.regionBounder = regionBounder;
	}

	protected abstract ConcurrentNavigableMap<UT, MachineTrendDataEntry> getMachineEntryMap();

	/**
	 * Kept current only between connect and disconnect.
	 */
	protected JobTrendData jobTrendData;
	private final Listener<JobTrendData> jobtrendDataListener = new Listener<JobTrendData>() {
		@Override
		public void changed(JobTrendData newJobTrendData) {
			jobTrendData = newJobTrendData;
		}
	};

	/**
	 * These package-private steps serve NavigationHandler, which stops the looper before calling
	 * them.
	 */
	boolean isEntireForewardInLastRecording() {
		return regionBounder.isEntireForewardInLastRecording();
	}

	void createEntireForward() {
		extractor.extractAndPublish(getMachineEntryMap(), regionBounder.actualizeToEntireForeward());
	}

	boolean isNextSectorForewardInLastRecording() {
		return regionBounder.isNextSectorForewardInLastRecording();
	}

	void createOneSectorForward() {
		extractor.extractAndPublish(getMachineEntryMap(), regionBounder.actualizeToOneSectorForeward());
	}

	void createEntireBackward() {
		extractor.extractAndPublish(getMachineEntryMap(), regionBounder.actualizeToEntireBackward());
	}

	void createOneSectorBackward() {
		extractor.extractAndPublish(getMachineEntryMap(), regionBounder.actualizeToOneSectorBackward());
	}

	/**
	 * Publishes without a machine map or bounds; SnapshotReinvoker calls it when the job data is
	 * unloaded.
	 */
	void createEmptyData() {
		extractor.extractAndPublish();
	}

	/**
	 * Recomputes the bounds from the current view start, then publishes them, so changed settings
	 * apply without moving the view.
	 */
	void create() {
		RegionBoundsRecord<UT> lastRegionBounds = regionBounder.getLastRegionBounds();
		regionBounder.actualizeToViewStart(lastRegionBounds.getEntireViewStart());
		extractor.extractAndPublish(getMachineEntryMap(), regionBounder.getLastRegionBounds());
	}

	void create(TUnit entireViewStart) {
		regionBounder.actualizeToViewStart(entireViewStart);
		extractor.extractAndPublish(getMachineEntryMap(), regionBounder.getLastRegionBounds());
	}

	/**
	 * Keeps the view centre fixed while the duration changes, e.g. start 100, old duration 60, new
	 * 20: centre 130, new start 120.
	 */
	private TUnit getNewStartForCentralized(TUnit newDuration, TUnit oldDuration) {
		TUnit newStartTime;
		TUnit lastEntireViewStartTime = regionBounder.getLastRegionBounds().getEntireViewStart();
		// A view start equal to zeroValue stays there instead of being centred.
		if (lastEntireViewStartTime.equals(zeroValue)) {
			newStartTime = zeroValue;
		} else {
			// Center of the old view
			TUnit oldCentralized = lastEntireViewStartTime.plus(oldDuration.dividedBy(2));
			// Start half of the new duration before that center
			newStartTime = oldCentralized.minus(newDuration.dividedBy(2));
		}
		return newStartTime;
	}

	/**
	 * True when the centred start falls in start-up or the last sector; SnapshotReinvoker then
	 * switches to looping.
	 */
	boolean isCentralizedDuringStartUpOrInLastSector(RegionScale<UT> newDurationTime, TUnit oldDuration) {
		TUnit newStartTime = getNewStartForCentralized(newDurationTime.getEntireDuration(), oldDuration);
		return regionBounder.isActualizeToViewStartTimeDuringStartupOrInLastSector(newDurationTime, newStartTime);
	}

	void createCentralized(TUnit newLifespan, TUnit oldLifespan) {
		TUnit newStartTime = getNewStartForCentralized(newLifespan, oldLifespan);
		regionBounder.actualizeToViewStart(newStartTime);
		extractor.extractAndPublish(getMachineEntryMap(), regionBounder.getLastRegionBounds());
	}

	public void connect() {
		jobTrendDataListenable.addListener(jobtrendDataListener);
	}

	public void disconnect() {
		jobTrendDataListenable.removeListener(jobtrendDataListener);
	}
}
