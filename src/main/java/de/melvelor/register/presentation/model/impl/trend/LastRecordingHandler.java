/*
 * Mirrors the last-recording values of the current job's time, format and distance trend data into
 * three properties owned by this handler. Consumers can listen to these properties across job
 * changes without re-registering. A transition listener on the job-trend-data listenable moves
 * three forwarding listeners from the old JobTrendData to the new one. Each forwarding listener
 * writes the value it receives into its matching DefaultPropertyManager. startup must be called
 * before values flow, and shutdown detaches from both the job listenable and the current job's
 * data.
 */
package de.melvelor.register.presentation.model.impl.trend;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.impl.data.Formats;
import de.melvelor.register.business.jobtrend.output.impl.data.Meter;
import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;

class LastRecordingHandler
{
    private final Listenable<JobTrendData> jobTrendDataListenable;
    private final DefaultPropertyManager<TDuration> lastTimeRecordingManager;
    private final DefaultPropertyManager<Formats> lastFormatsRecordingManager;
    private final DefaultPropertyManager<Meter> lastDistanceRecordingManager;
    /**
     * True only between an addListeners call on non-null data and the next removeListeners call on
     * non-null data. It keeps removal from being tried on data the forwarders were never attached
     * to.
     */
    private boolean listenersAdded;

    /**
     * Kept as a field so that the same instance is passed to addListener and later to
     * removeListener.
     */
    private final Listenable.Listener<TDuration> lastTimeRecordingListener = new Listenable.Listener<TDuration>()
    {
        @Override
        public void changed(TDuration lastRecording)
        {
            LastRecordingHandler.this.lastTimeRecordingManager.getChangeable().change(lastRecording);
        }
    };

    private final Listenable.Listener<Formats> lastFormatsRecordingListener = new Listenable.Listener<Formats>()
    {
        @Override
        public void changed(Formats lastRecording)
        {
            LastRecordingHandler.this.lastFormatsRecordingManager.getChangeable().change(lastRecording);
        }
    };

    private final Listenable.Listener<Meter> lastDistanceRecordingListener = new Listenable.Listener<Meter>()
    {
        @Override
        public void changed(Meter lastRecording)
        {
            LastRecordingHandler.this.lastDistanceRecordingManager.getChangeable().change(lastRecording);
        }
    };

    /**
     * Detaches from the previous job data before attaching to the new one, so the forwarders are
     * attached to at most one job at a time.
     */
    private final Listenable.TransitionListener<JobTrendData> jobTrendDataListener = new Listenable.TransitionListener<JobTrendData>()
    {
        @Override
        public void changed(JobTrendData newJobTrendData, JobTrendData oldJobTrendData)
        {
            removeListeners(oldJobTrendData);
            addListeners(newJobTrendData);
        }
    };

    LastRecordingHandler(Listenable<JobTrendData> jobTrendDataListenable)
    {
        this.jobTrendDataListenable = jobTrendDataListenable;
        // Each manager is named after this class plus a suffix, for example
        // "LastRecordingHandler-lastTimeRecording".
        this.lastTimeRecordingManager = new DefaultPropertyManager(
                LastRecordingHandler.class.getSimpleName() + "-lastTimeRecording");
        this.lastFormatsRecordingManager = new DefaultPropertyManager(
                LastRecordingHandler.class.getSimpleName() + "-lastFormatsRecording");
        this.lastDistanceRecordingManager = new DefaultPropertyManager(
                LastRecordingHandler.class.getSimpleName() + "-lastDistanceRecording");
    }

    private void addListeners(JobTrendData newJobTrendData)
    {
        // With no job data nothing is attached, and listenersAdded keeps the value set by the
        // preceding removal.
        if (newJobTrendData == null)
        {
            return;
        }
        newJobTrendData.getTimeMachineTrendData().getLastRecordingListenable()
        .addListener(this.lastTimeRecordingListener);
        newJobTrendData.getFormatMachineTrendData().getLastRecordingListenable()
        .addListener(this.lastFormatsRecordingListener);
        newJobTrendData.getDistanceMachineTrendData().getLastRecordingListenable()
                .addListener(this.lastDistanceRecordingListener);
        this.listenersAdded = true;
    }

    private void removeListeners(JobTrendData oldJobTrendData)
    {
        // Removal needs both a non-null old value and a prior attachment; either missing makes
        // this a no-op.
        if ((oldJobTrendData != null) && this.listenersAdded)
        {
            oldJobTrendData.getTimeMachineTrendData().getLastRecordingListenable()
            .removeListener(this.lastTimeRecordingListener);
            oldJobTrendData.getFormatMachineTrendData().getLastRecordingListenable()
            .removeListener(this.lastFormatsRecordingListener);
            oldJobTrendData.getDistanceMachineTrendData().getLastRecordingListenable()
                    .removeListener(this.lastDistanceRecordingListener);
            this.listenersAdded = false;
        }
    }

    /**
     * The getters return the managers' own listenables, which stay the same instance across job
     * changes.
     */
    Listenable<TDuration> getLastTimeRecordingListenable()
    {
        return lastTimeRecordingManager.getListenable();
    }

    Listenable<Formats> getLastFormatsRecordingListenable()
    {
        return lastFormatsRecordingManager.getListenable();
    }

    Listenable<Meter> getLastDistanceRecordingListenable()
    {
        return lastDistanceRecordingManager.getListenable();
    }

    void startup()
    {
        // Resets the flag before registering, so no removal is tried until a job's data has been
        // attached.
        this.listenersAdded = false;
        jobTrendDataListenable.addListener(jobTrendDataListener);
    }

    void shutdown()
    {
        jobTrendDataListenable.removeListener(jobTrendDataListener);
        // The transition listener is removed first, so no new attachment can follow. The
        // forwarders are then detached from whatever job data is current, and readAdmitNullValue
        // lets a null value pass through.
        removeListeners(this.jobTrendDataListenable.readAdmitNullValue());
    }
}
