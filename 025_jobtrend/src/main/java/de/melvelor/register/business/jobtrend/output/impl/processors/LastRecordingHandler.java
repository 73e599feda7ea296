/*
 * Keeps a job's last-recording value equal to the time elapsed since its recording started. It
 * recomputes on every new trend composite record and on every change of the recording start, and
 * writes the result into the job data given to reconnect. reconnect must run before disconnect,
 * because disconnect removes listeners from the listenable that reconnect stores.
 */
package de.melvelor.register.business.jobtrend.output.impl.processors;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.api.data.TrendCompositeDataRecord;
import de.melvelor.register.business.jobtrend.output.impl.TimeHandler;
import de.melvelor.register.business.jobtrend.output.impl.data.JobTrendDataSetter;

import java.time.Duration;
import java.time.Instant;

public class LastRecordingHandler {
    private final Listenable<TrendCompositeDataRecord> jobTrendChanneDataListenable;
    private final TimeHandler                          timeHandler;

    private Listenable<Instant>    recordingStartListenable;
    private JobTrendDataSetter                         jobTrendData;

    /**
     * The record itself is ignored; each arrival only marks a moment to refresh the elapsed time.
     */
    private final Listenable.Listener<TrendCompositeDataRecord> jobTrendChannelDataListener = new Listenable.Listener<TrendCompositeDataRecord>() {

        @Override
        public void changed(final TrendCompositeDataRecord trendCompositeData) {
            LastRecordingHandler.this.actualize();
        }
    };

    /**
     * Cached from the listener below, and null until the listenable reports a value.
     */
    private Instant recordingStart;
    private final Listenable.Listener<Instant> recordingStartListener = new Listenable.Listener<Instant>() {

        @Override
        public void changed(final Instant newRecordingStart) {
            LastRecordingHandler.this.recordingStart = newRecordingStart;
            LastRecordingHandler.this.actualize();
        }
    };

    public LastRecordingHandler(final Listenable<TrendCompositeDataRecord> jobTrendChannelDataListenable,
            final TimeHandler timeHandler) {
        this.jobTrendChanneDataListenable = jobTrendChannelDataListenable;
        this.timeHandler = timeHandler;
    }

    private void actualize() {
        // No recording is running while the start is unset or equals UNDEFINED, so the
        // last-recording value is left unchanged.
        if ( this.recordingStart == null || this.recordingStart.equals(JobTrendData.UNDEFINED) ) {
            return;
        }

        // Subtracting the start's epoch milliseconds from now leaves the elapsed milliseconds.
        // Example: a start at 1,000,000 ms and a current time of 1,090,000 ms give 90,000 ms, a
        // duration of 90 s.
        final Instant what = this.timeHandler.getNow().minusMillis(this.recordingStart.toEpochMilli());
        final Duration now = Duration.ofMillis(what.toEpochMilli());
        this.jobTrendData.setLastRecording(now);
    }

    void reconnect(final Listenable<Instant> newRecordingStartListenable, final JobTrendDataSetter newJobTrendData) {
        this.recordingStartListenable = newRecordingStartListenable;
        this.jobTrendData = newJobTrendData;
        this.jobTrendChanneDataListenable.addListener(this.jobTrendChannelDataListener);
        this.recordingStartListenable.addListener(this.recordingStartListener);
    }

    void disconnect() {
        this.recordingStartListenable.removeListener(this.recordingStartListener);
        this.jobTrendChanneDataListenable.removeListener(this.jobTrendChannelDataListener);
    }
}
