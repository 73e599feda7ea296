/*
 * Follows the current JobTrendData, publishes a TrendViewJobConfiguration built from it and drives
 * the trend loop commands. When the job data changes, the transition listener detaches from the
 * old data and clears the cached recording state. It then attaches to the new data's time
 * last-recording and recording-end listenables, publishes a fresh configuration and registers for
 * job updates, which republish the configuration. The first defined last recording triggers the
 * start-loop command, and a defined recording end triggers the stop-loop command. A command
 * executes only when its enabled listenable reads true. setParameter must be called before start.
 */
package de.melvelor.register.presentation.model.impl.trend;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;
import de.melvelor.register.presentation.model.api.trend.commands.SimpleTrendCommand;
import de.melvelor.register.presentation.model.api.trend.commands.StartLoopCommand;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewJobConfiguration;
import de.melvelor.register.presentation.model.impl.trend.jobconfiguration.TrendViewJobConfigurationBuilder;

import java.time.Instant;

class TrendViewJobHandler
{
    private TrendViewJobConfigurationBuilder trendViewDataBuilder;
    private Listenable<JobTrendData> jobTrendDataListenable;
    private Changeable<TrendViewJobConfiguration> trendViewJobConigurationChangeable;
    private StartLoopCommand startLoopCommand;
    private SimpleTrendCommand stopLoopCommand;

    private final Listenable.Listener<Boolean> jobUpdateListener = new Listenable.Listener<Boolean>()
    {
        @Override
        public void changed(Boolean isJobUpdate)
        {
            // Rebuilds from the job data held in the field, not from the event, and only when the
            // update flag is true.
            if (isJobUpdate)
            {
                trendViewJobConigurationChangeable.change(trendViewDataBuilder.create(jobTrendData));
            }
        }
    };

    /**
     * The job data currently attached, or null when there is none. The transition listener and
     * shutdown keep it up to date.
     */
    JobTrendData jobTrendData;

    private final Listenable.TransitionListener<JobTrendData> jobTrendDataListener = new Listenable.TransitionListener<JobTrendData>()
    {
        @Override
        public void changed(JobTrendData newJobTrendData, JobTrendData oldJobTrendData)
        {
            if (oldJobTrendData != null)
            {
                oldJobTrendData.getJobUpdateListenable().removeListener(jobUpdateListener);
                oldJobTrendData.getTimeMachineTrendData().getLastRecordingListenable()
                .removeListener(lastRecordingListener);
                oldJobTrendData.getRecordingEndListenable().removeListener(recordingEndListener);
                // Clears the cached values so a new job does not start or stop its loop based on
                // the previous job's state.
                lastRecording = null;
                recordingEndInstant = null;
            }
            jobTrendData = newJobTrendData;
            // With no new job data, the handler stays detached until a non-null value arrives.
            if (jobTrendData == null) return;
            jobTrendData.getTimeMachineTrendData().getLastRecordingListenable().addListener(lastRecordingListener);
            jobTrendData.getRecordingEndListenable().addListener(recordingEndListener);
            // The configuration is published before the job-update listener is registered, so the
            // first configuration for a job comes from this call.
            trendViewJobConigurationChangeable.change(trendViewDataBuilder.create(jobTrendData));
            jobTrendData.getJobUpdateListenable().addListener(jobUpdateListener);
        }
    };

    private TDuration lastRecording;
    private final Listenable.Listener<TDuration> lastRecordingListener = new Listenable.Listener<TDuration>()
    {
        @Override
        public void changed(TDuration newLastRecording)
        {
            lastRecording = newLastRecording;
            startLoopIfNecessary();
        }
    };

    private Instant recordingEndInstant;
    private final Listenable.Listener<Instant> recordingEndListener = new Listenable.Listener<Instant>()
    {
        @Override
        public void changed(Instant newRecordingEndInstant)
        {
            recordingEndInstant = newRecordingEndInstant;
            stopLoopIfNecessary();
        }
    };

    void setParameter(TrendViewJobConfigurationBuilder trendViewDataBuilder,
            Listenable<JobTrendData> jobTrendDataListenable,
            Changeable<TrendViewJobConfiguration> trendViewJobConfigurationChangeable, StartLoopCommand startLoopCommand,
            SimpleTrendCommand stopLoopCommand)
    {
        this.trendViewDataBuilder = trendViewDataBuilder;
        this.jobTrendDataListenable = jobTrendDataListenable;
        this.trendViewJobConigurationChangeable = trendViewJobConfigurationChangeable;
        this.startLoopCommand = startLoopCommand;
        this.stopLoopCommand = stopLoopCommand;

    }

    private void stopLoopIfNecessary()
    {
        // Reacts only to a non-null end instant that differs from JobTrendData.UNDEFINED.
        if ((recordingEndInstant != null) && !recordingEndInstant.equals(JobTrendData.UNDEFINED))
        {
            // Executes only when the enabled listenable reads true.
            if (stopLoopCommand.getEnabledListenable().readAdmitNullValue()) stopLoopCommand.execute();
        }
    }

    private void startLoopIfNecessary()
    {
        // A null value or TDuration.NULL means no recording yet, so neither the start nor the
        // detach happens.
        if ((lastRecording != null) && !lastRecording.equals(TDuration.NULL))
        {
            if (startLoopCommand.getEnabledListenable().readAdmitNullValue()) startLoopCommand.execute();

            // The listener removes itself even when the start command was not enabled. The loop
            // can therefore start at most once per attached job, until a new job transition
            // registers the listener again.
            jobTrendData.getTimeMachineTrendData().getLastRecordingListenable().removeListener(lastRecordingListener);
        }
    }

    void start()
    {
        jobTrendDataListenable.addListener(jobTrendDataListener);

    }

    /**
     * Unregisters first, then runs the transition with null as the new value. This detaches every
     * listener from the current job, clears the cached state and sets jobTrendData to null.
     */
    void shutdown()
    {
        jobTrendDataListenable.removeListener(jobTrendDataListener);
        jobTrendDataListener.changed(null, jobTrendData);
    }
}
