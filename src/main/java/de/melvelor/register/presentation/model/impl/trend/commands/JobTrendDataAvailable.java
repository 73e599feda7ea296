/*
 * Derives two properties from whichever JobTrendData the given listenable holds: whether a
 * recording has started, and the last recording duration of the time machine trend data. A
 * transition listener moves the two inner listeners from the old JobTrendData to the new one, so
 * both outputs follow the current instance. Values flow only between startup and shutdown.
 */
package de.melvelor.register.presentation.model.impl.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.Listenable.TransitionListener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;

import java.time.Instant;

class JobTrendDataAvailable {

  private final Listenable<JobTrendData> jobTrendDataListenable;
  private final DefaultPropertyManager<Boolean> availableManager;
  private final DefaultPropertyManager<TDuration> lastRecordingManager;

  private final Listener<Instant> recordingStartListener = new Listener<>() {

    @Override
    public void changed(Instant newRecordingStart) {
      // Data count as available whenever the recording start is anything other than
      // JobTrendData.UNDEFINED.
      availableManager.getChangeable().change(!newRecordingStart.equals(JobTrendData.UNDEFINED));
    }

  };

  private final Listener<TDuration> lastRecordingListener = new Listener<>() {

    @Override
    public void changed(TDuration lastRecording) {
      lastRecordingManager.getChangeable().change(lastRecording);
    }

  };

  /**
   * Guards removeListeners so it detaches only after addListeners has run. For example, on the
   * first transition the old value may be null or may never have been subscribed.
   */
  private boolean listenersAdded;

  private final Listenable.TransitionListener<JobTrendData> jobTrendDataListener = new TransitionListener<>() {

    @Override
    public void changed(JobTrendData newJobTrendData, JobTrendData oldJobTrendData) {
      // Removing before adding keeps the inner listeners attached to one JobTrendData at a time.
      removeListeners(oldJobTrendData);
      addListeners(newJobTrendData);
    }

  };

  JobTrendDataAvailable(Listenable<JobTrendData> jobTrendDataListenable) {
    this.jobTrendDataListenable = jobTrendDataListenable;
    availableManager = new DefaultPropertyManager<>(JobTrendDataAvailable.class.getSimpleName() + "-available");
    lastRecordingManager = new DefaultPropertyManager<>(JobTrendDataAvailable.class.getSimpleName() + "-lastRecording");
  }

  private void addListeners(JobTrendData newJobTrendData) {
    newJobTrendData.getRecordingStartListenable().addListener(recordingStartListener);
    newJobTrendData.getTimeMachineTrendData().getLastRecordingListenable().addListener(lastRecordingListener);
    listenersAdded = true;
  }

  private void removeListeners(JobTrendData oldJobTrendData) {
    if ((oldJobTrendData != null) && (listenersAdded)) {
      oldJobTrendData.getRecordingStartListenable().removeListener(recordingStartListener);
      oldJobTrendData.getTimeMachineTrendData().getLastRecordingListenable().removeListener(lastRecordingListener);
      listenersAdded = false;
    }
  }

  Listenable<Boolean> getDataAvailableListenable() {
    return availableManager.getListenable();
  }

  Listenable<TDuration> getLastRecordingListenable() {
    return lastRecordingManager.getListenable();
  }

  void startup() {
    // Reset so a restart does not try to detach from an instance subscribed in an earlier run.
    listenersAdded = false;
    jobTrendDataListenable.addListener(jobTrendDataListener);
  }

  void shutdown() {
    jobTrendDataListenable.removeListener(jobTrendDataListener);
    // The transition listener goes first so no further swap can re-add the inner listeners; those
    // are then taken off the instance the listenable still holds.
    removeListeners(jobTrendDataListenable.readAdmitNullValue());
  }

}
