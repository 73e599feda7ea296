/*
 * Keeps a shared enabled flag for the forward navigation commands. It listens to data
 * availability, looping, the displayed region record, the job trend data and a last-recording
 * value, caches them in fields, and on most changes recomputes whether the view can still move
 * forward. Subclasses read supportedManager and enabledManager; supported is set true once and not
 * changed here. startup resets the cached flags and registers the five listeners, and shutdown
 * removes them in reverse order.
 */
package de.melvelor.register.presentation.model.impl.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.impl.data.Formats;
import de.melvelor.register.business.jobtrend.output.impl.data.Meter;
import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;
import de.melvelor.register.presentation.model.api.trend.region.Region.RawRegionType;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataRecord;

abstract class NavigationCommandForewardCommon {

	private final Listenable<RegionDataRecord<?>> actualizedListenable;
	private final Listenable<Boolean> isLoopingListenable;
	private final Listenable<Boolean> dataAvailableListenable;
	private final Listenable<JobTrendData> jobTrendDataListenable;
	private final Listenable<TDuration> lastRecordingListenable;

	protected final DefaultPropertyManager<Boolean> supportedManager;
	protected final DefaultPropertyManager<Boolean> enabledManager;

	protected NavigationCommandForewardCommon(final Listenable<RegionDataRecord<?>> actualizedListenable, final Listenable<Boolean> isLoopingListenable, final Listenable<Boolean> dataAvailableListenable,
			final Listenable<JobTrendData> jobTrendDataListenable, final Listenable<TDuration> lastRecordingListenable) {
		this.actualizedListenable = actualizedListenable;
		this.isLoopingListenable = isLoopingListenable;
		this.dataAvailableListenable = dataAvailableListenable;
		this.jobTrendDataListenable = jobTrendDataListenable;
		this.lastRecordingListenable = lastRecordingListenable;

		// Supported is set to true and enabled to false right after creation, so the command stays
		// off until the listeners report available data, no looping and a region record that
		// allows moving forward.
		this.supportedManager = new DefaultPropertyManager<Boolean>(NavigationCommandForewardCommon.class.getSimpleName() + "-supported", true);
		this.supportedManager.getChangeable().change(true);

		this.enabledManager = new DefaultPropertyManager<Boolean>(NavigationCommandForewardCommon.class.getSimpleName() + "-enabled", true);
		this.enabledManager.getChangeable().change(false);
	}

	/**
	 * Cached so that a recompute triggered by any one listener still sees the latest value
	 * reported by the others.
	 */
	private boolean localDataAvailable;
	private final Listener<Boolean> dataAvailableListener = new Listener<Boolean>() {

		@Override
		public void changed(final Boolean newDataAvailable) {
			localDataAvailable = newDataAvailable;
			actualizeEnabled();
		}

	};

	private boolean localIsLooping;
	private final Listener<Boolean> isLoopingListener = new Listener<Boolean>() {

		@Override
		public void changed(final Boolean newIsLooping) {
			localIsLooping = newIsLooping;
			actualizeEnabled();
		}

	};

	/**
	 * The reported value is ignored and only triggers a recompute, because the computation reads
	 * the last recording from the cached job trend data instead.
	 */
	private final Listener<TDuration> lastRecordingListener = new Listener<TDuration>() {

		@Override
		public void changed(final TDuration newLastRecording) {
			actualizeEnabled();
		}

	};

	private RegionDataRecord<?> localTimeframeData;
	private final Listener<RegionDataRecord<?>> timeframeDataListener = new Listener<RegionDataRecord<?>>() {

		@Override
		public void changed(final RegionDataRecord<?> newTimeframeData) {

			localTimeframeData = newTimeframeData;
			actualizeEnabled();
		}
	};

	/**
	 * Only cached, with no recompute; actualizeEnabled reads it whenever a region record is
	 * present, so it has to be set before such a record arrives.
	 */
	private JobTrendData jobTrendData;
	private final Listener<JobTrendData> jobTrendDataListener = new Listener<JobTrendData>() {

		@Override
		public void changed(final JobTrendData newJobTrendData) {
			jobTrendData = newJobTrendData;
		}

	};

	/**
	 * Forward is allowed only when data is available, the view is not looping, and the region's
	 * entire end has not passed the last recording. Example for TIME: last recording 120 s and
	 * entire end 100 s give 20, not negative, so it is enabled if the other two flags allow it. An
	 * entire end of 130 gives -10, so it is disabled. An equal end gives zero, which still counts
	 * as enabled. FORMATS and DISTANCE do the same check by comparing the difference with their
	 * NULL constant using greaterEqual.
	 */
	private void actualizeEnabled(final boolean dataAvailable, final boolean isLooping, final RegionDataRecord<?> timeframeData) {
		//implicit local dataAvailable && !isLooping !
		boolean timeframeEnabled;
		if (timeframeData != null) {

			if (timeframeData.getRawRegionType().equals(RawRegionType.TIME)) {
				TDuration entireViewEnd = (TDuration) timeframeData.getEntireEnd();
				final TDuration lastRecording = jobTrendData.getTimeMachineTrendData().getLastRecordingListenable().readAdmitNullValue();

				timeframeEnabled = !lastRecording.minus(entireViewEnd).isNegative();
			} else if (timeframeData.getRawRegionType().equals(RawRegionType.FORMATS)) {
				Formats entireViewEnd = (Formats) timeframeData.getEntireEnd();
				final Formats lastRecording = jobTrendData.getFormatMachineTrendData().getLastRecordingListenable().readAdmitNullValue();

				timeframeEnabled = lastRecording.minus(entireViewEnd).greaterEqual(Formats.NULL);
			} else if (timeframeData.getRawRegionType().equals(RawRegionType.DISTANCE)) {
				Meter entireViewEnd = (Meter) timeframeData.getEntireEnd();
				final Meter lastRecording = jobTrendData.getDistanceMachineTrendData().getLastRecordingListenable().readAdmitNullValue();

				timeframeEnabled = lastRecording.minus(entireViewEnd).greaterEqual(Meter.NULL);
			} else {
				// Any other region type throws, so a new RawRegionType value needs its own branch
				// here.
				throw new IllegalArgumentException(timeframeData.getRawRegionType() + " unknown");
			}
		} else {
			// With no region record there is no end to compare against, so forward stays disabled.
			timeframeEnabled = false;
		}

		enabledManager.getChangeable().change(dataAvailable && !isLooping && timeframeEnabled);
	}

	/**
	 * Recomputes from the cached fields, so each listener only has to store its own value before
	 * calling this.
	 */
	private void actualizeEnabled() {
		actualizeEnabled(localDataAvailable, localIsLooping, localTimeframeData);
	}

	void startup() {
		// Resets the cached flags before registering, so values from an earlier run do not carry
		// over after a restart.
		this.localDataAvailable = false;
		this.localIsLooping = false;

		this.jobTrendDataListenable.addListener(this.jobTrendDataListener);
		this.dataAvailableListenable.addListener(this.dataAvailableListener);
		this.isLoopingListenable.addListener(this.isLoopingListener);
		this.actualizedListenable.addListener(this.timeframeDataListener);
		this.lastRecordingListenable.addListener(this.lastRecordingListener);
	}

	/**
	 * Removes the listeners in reverse order of registration. The cached values are kept as they
	 * were.
	 */
	void shutdown() {
		this.lastRecordingListenable.removeListener(this.lastRecordingListener);
		this.actualizedListenable.removeListener(this.timeframeDataListener);
		this.isLoopingListenable.removeListener(this.isLoopingListener);
		this.dataAvailableListenable.removeListener(this.dataAvailableListener);
		this.jobTrendDataListenable.removeListener(this.jobTrendDataListener);
	}

}
