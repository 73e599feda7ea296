/*
 * Shared logic for backward navigation commands. It keeps supported and enabled properties and
 * recomputes enabled from three inputs: data availability, the region record from
 * actualizedListenable, and the first recording of the current JobTrendData. Changes to the first
 * two, or to the first recording, call actualizeEnabled. The first recording listener is moved to
 * each new JobTrendData by the transition listener.
 */
package de.melvelor.register.presentation.model.impl.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.Listenable.TransitionListener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.impl.data.Formats;
import de.melvelor.register.business.jobtrend.output.impl.data.Meter;
import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;
import de.melvelor.register.presentation.model.api.trend.region.Region;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataRecord;

abstract class NavigationCommandBackwardCommon {

  private final Listenable<RegionDataRecord<?>> actualizedListenable;

  /**
   * Latest region record; while it is null, actualizeEnabled keeps the command disabled.
   */
  private RegionDataRecord<?> localTimeframeData;
  private final Listener<RegionDataRecord<?>> timeframeDataListener = new Listener<>() {

    @Override
    public void changed(RegionDataRecord<?> newTimeframeData) {
      localTimeframeData = newTimeframeData;
      actualizeEnabled();
    }

  };

  private final Listenable<Boolean> dataAvailableListenable;
  private boolean localDataAvailable;
  private final Listenable.Listener<Boolean> dataAvailableListener = new Listenable.Listener<>() {

    @Override
    public void changed(Boolean newDataAvailable) {
      localDataAvailable = newDataAvailable;
      actualizeEnabled();
    }

  };

  /** Indicates whether this command is supported, or not. Commands may sometimes be not only disabled but never going to be able to run. */
  protected final DefaultPropertyManager<Boolean> supportedManager;

  /** Indicates whether this command is enable at the moment. */
  protected final DefaultPropertyManager<Boolean> enabledManager;

  private final Listenable<JobTrendData> jobTrendDataListenable;
  private JobTrendData jobTrendData;
  private final TransitionListener<JobTrendData> jobTrendDataListener = new TransitionListener<>() {

    @Override
    public void changed(JobTrendData newJobTrendData, JobTrendData oldJobTrendData) {
      removeListeners(oldJobTrendData);
      addListeners(newJobTrendData);
    }

  };

  private boolean firstRecordingListenerAdded;
  private final Listener<TDuration> firstRecordingListener = new Listener<>() {

    @Override
    public void changed(TDuration newFirstRecording) {
      actualizeEnabled();
    }

  };

  protected NavigationCommandBackwardCommon(Listenable<RegionDataRecord<?>> actualizedListenable, Listenable<Boolean> dataAvailableListenable,
          Listenable<JobTrendData> jobTrendDataListenable) {
    this.actualizedListenable = actualizedListenable;
    this.dataAvailableListenable = dataAvailableListenable;
    this.jobTrendDataListenable = jobTrendDataListenable;
    // Supported is set to true and never changed here; enabled starts false until actualizeEnabled
    // computes otherwise.
    supportedManager = new DefaultPropertyManager<>(NavigationCommandBackwardCommon.class.getSimpleName() + "-supported", true);
    supportedManager.getChangeable().change(true);
    enabledManager = new DefaultPropertyManager<>(NavigationCommandBackwardCommon.class.getSimpleName() + "-enabled", true);
    enabledManager.getChangeable().change(false);
  }

  private void removeListeners(JobTrendData oldJobTrendData) {
    // The flag prevents removal from an instance that was never subscribed, for example on the
    // first transition or on shutdown before any JobTrendData arrived.
    if ((oldJobTrendData != null) && firstRecordingListenerAdded) {
      oldJobTrendData.getTimeMachineTrendData().getFirstRecordingListenable().removeListener(firstRecordingListener);
      firstRecordingListenerAdded = false;
    }
  }

  private void addListeners(JobTrendData newJobTrendData) {
    // Stored because actualizeEnabled reads the first recording from this instance; the first
    // recording listener ignores its own argument.
    jobTrendData = newJobTrendData;
    jobTrendData.getTimeMachineTrendData().getFirstRecordingListenable().addListener(firstRecordingListener);
    firstRecordingListenerAdded = true;
  }

  /**
   * The raw region type picks which unit and which machine trend data are compared. For each type,
   * the view start must lie above that type's NULL, and a non-NULL first recording must come
   * before the view start.
   */
  private void actualizeEnabled(boolean dataAvailable, RegionDataRecord<?> timeframeData) {
    boolean firstRecordingEnabled;
    boolean timeframeEnabled;
    if (timeframeData != null) {
      if (timeframeData.getRawRegionType().equals(Region.RawRegionType.TIME)) {
        final TDuration viewStart = (TDuration) timeframeData.getEntireStart();
        timeframeEnabled = viewStart.greater(TDuration.NULL);
        final TDuration firstRecording = jobTrendData.getTimeMachineTrendData().getFirstRecordingListenable().readAdmitNullValue();
        firstRecordingEnabled = !firstRecording.equals(TDuration.NULL);
        if (firstRecordingEnabled) {
          // The first recording minus the view start must be negative. For example, a first
          // recording of 4 and a view start of 10 give −6, so the command is enabled; both at 10
          // give 0, so it is disabled because the view already begins at the first recording.
          firstRecordingEnabled = firstRecording.minus(viewStart).isNegative();
        }
      } else if (timeframeData.getRawRegionType().equals(Region.RawRegionType.FORMATS)) {
        final Formats viewStart = (Formats) timeframeData.getEntireStart();
        timeframeEnabled = viewStart.greater(Formats.NULL);
        final Formats firstRecording = jobTrendData.getFormatMachineTrendData().getFirstRecordingListenable().readAdmitNullValue();
        firstRecordingEnabled = !firstRecording.equals(Formats.NULL);
        if (firstRecordingEnabled) {
          // Same rule as the time branch, with the difference compared against Formats.ZERO
          // through smaller.
          firstRecordingEnabled = firstRecording.minus(viewStart).smaller(Formats.ZERO);
        }
      } else if (timeframeData.getRawRegionType().equals(Region.RawRegionType.DISTANCE)) {
        final Meter viewStart = (Meter) timeframeData.getEntireStart();
        timeframeEnabled = viewStart.greater(Meter.NULL);
        final Meter firstRecording = jobTrendData.getDistanceMachineTrendData().getFirstRecordingListenable().readAdmitNullValue();
        firstRecordingEnabled = !firstRecording.equals(Meter.NULL);
        if (firstRecordingEnabled) {
          // Same rule again, with the difference compared against Meter.ZERO.
          firstRecordingEnabled = firstRecording.minus(viewStart).smaller(Meter.ZERO);
        }
      } else {
        // Any other region type throws, so a new RawRegionType needs its own branch here.
        throw new IllegalArgumentException(timeframeData.getRawRegionType() + " unknown");
      }
    } else {
      // Without a region record there is nothing to navigate from, so both partial flags are
      // false.
      firstRecordingEnabled = false;
      timeframeEnabled = false;
    }
    // All three must hold; data unavailable, a view start at NULL, or a NULL first recording each
    // disables the command on its own.
    enabledManager.getChangeable().change(dataAvailable && timeframeEnabled && firstRecordingEnabled);
  }

  private void actualizeEnabled() {
    actualizeEnabled(localDataAvailable, localTimeframeData);
  }

  void startup() {
    // The flags are reset so a restarted command begins disabled. jobTrendData is subscribed first,
    // so it is stored before a delivered timeframe is evaluated.
    firstRecordingListenerAdded = false;
    localDataAvailable = false;
    jobTrendDataListenable.addListener(jobTrendDataListener);
    dataAvailableListenable.addListener(dataAvailableListener);
    actualizedListenable.addListener(timeframeDataListener);
  }

  void shutdown() {
    jobTrendDataListenable.removeListener(jobTrendDataListener);
    actualizedListenable.removeListener(timeframeDataListener);
    dataAvailableListenable.removeListener(dataAvailableListener);
    // Passing the listenable's current JobTrendData lets the first recording listener be detached
    // from it after the other listeners are gone.
    removeListeners(jobTrendDataListenable.readAdmitNullValue());
  }

}
