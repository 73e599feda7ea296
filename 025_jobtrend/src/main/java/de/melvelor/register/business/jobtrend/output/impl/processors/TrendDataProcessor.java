/*
 * Turns each incoming trend composite record into a machine trend entry and files it in the
 * current job data, keyed by the time elapsed since recording started. The latest machine speed
 * and the recording start are cached from their listenables. Each new record or start change
 * triggers actualize, which builds the entry from the cached speed and the record's splice flag,
 * mark deviations and automatics. While the job's first-recording value is still zero, actualize
 * also sets it. reconnect attaches the processor to a job's data and must run before disconnect.
 */
package de.melvelor.register.business.jobtrend.output.impl.processors;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.api.data.TrendCompositeDataRecord;
import de.melvelor.register.business.jobtrend.output.impl.JobTrendEventAdapterImpl;
import de.melvelor.register.business.jobtrend.output.impl.TimeHandler;
import de.melvelor.register.business.jobtrend.output.impl.data.JobTrendDataSetter;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntryBuilder;

import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

public class TrendDataProcessor {
    private static Logger logger = Logger.getLogger(TrendDataProcessor.class);

    private final Listenable<TrendCompositeDataRecord> trendCompositeDataListenable;
    private final MachineTrendDataEntryBuilder         machineTrendDataEntryBuilder;
    private final TimeHandler                          timeHandler;

    private Listenable<Integer>    speedMmPerSecListenable;
    private JobTrendDataSetter                         jobTrendDataSetter;
    private Listenable<Instant>       recordingStartListenable;
    /**
     * Holds the newest speed in mm per second. It starts at 0, so entries built before any speed
     * arrives carry a speed of zero.
     */
    private AtomicInteger                              speedValue;

    private final Listenable.Listener<Integer> speedMmPerSecListener = new Listenable.Listener<Integer>() {

        @Override
        public void changed(final Integer newSpeedValue) {
            TrendDataProcessor.this.speedValue.set(newSpeedValue);
        }
    };

    /**
     * The most recent record. It is reused when a change of the recording start triggers actualize
     * before a new record arrives.
     */
    private TrendCompositeDataRecord    trendCompositeData;
    private final Listenable.Listener<TrendCompositeDataRecord> trendCompositeDataListener = new Listenable.Listener<TrendCompositeDataRecord>() {

        @Override
        public void changed(final TrendCompositeDataRecord newTrendCompositeData) {
            TrendDataProcessor.this.trendCompositeData = newTrendCompositeData;
            TrendDataProcessor.this.actualize();
        }
    };

    private Instant recordingStart;
    private final Listenable.Listener<Instant> recordingStartListener = new Listenable.Listener<Instant>() {

        @Override
        public void changed(final Instant newRecordingStart) {
            TrendDataProcessor.this.recordingStart = newRecordingStart;
            TrendDataProcessor.this.actualize();
        }
    };

    public TrendDataProcessor(final JobTrendEventAdapterImpl jobTrendEventAdapter,
            final MachineTrendDataEntryBuilder machineTrendDataEntryBuilder, final TimeHandler timeHandler) {
        this.trendCompositeDataListenable = jobTrendEventAdapter.getTrendCompositeDataListenable();
        this.machineTrendDataEntryBuilder = machineTrendDataEntryBuilder;
        this.timeHandler = timeHandler;

        this.speedValue = new AtomicInteger(0);
    }

    private void actualize() {
        if ( logger.isDebugEnabled() ) {
            logger.debug(this.recordingStart + ", " + this.speedValue + ", " + this.trendCompositeData);
        }
        // Nothing is stored until at least one record has arrived and a recording start other than
        // UNDEFINED is known.
        if ( this.recordingStart == null || this.trendCompositeData == null || this.recordingStart.equals(JobTrendData.UNDEFINED) ) {
            return;
        }

        final MachineTrendDataEntry machineTrendDataEntry = this.machineTrendDataEntryBuilder
                .createMachineTrendDataEntry(this.speedValue.get(), this.trendCompositeData.isSplice(),//
                                             this.trendCompositeData.getMarkDeviations(), //
                                             this.trendCompositeData.getAutomatics());
        // The elapsed time is computed as now minus the start's epoch milliseconds. Example: a
        // start of 2,000 ms and a current time of 7,500 ms give a key of 5,500 ms.
        final Instant what = this.timeHandler.getNow().minusMillis(this.recordingStart.toEpochMilli());
        final Duration now = Duration.ofMillis(what.toEpochMilli());
        this.jobTrendDataSetter.addTrendData(now, machineTrendDataEntry);

        // While the first recording is still zero, this entry's key becomes the first recording.
        // The trimmer later moves the value forward as it removes old entries.
        if ( this.jobTrendDataSetter.getFirstRecordingListenable().readAdmitNullValue().equals(Duration.ZERO) ) {
            this.jobTrendDataSetter.setFirstRecording(now);
        }
    }

    void reconnect(final Listenable<Integer> newSpeedMmPerSecListenable, final JobTrendDataSetter newJobTrendDataSetter) {
        this.speedMmPerSecListenable = newSpeedMmPerSecListenable;
        this.jobTrendDataSetter = newJobTrendDataSetter;
        // Taken from the job data itself and kept, so disconnect removes the listener from the
        // same listenable it was added to.
        this.recordingStartListenable = this.jobTrendDataSetter.getRecordingStartListenable();
        this.recordingStartListenable.addListener(this.recordingStartListener);
        this.speedMmPerSecListenable.addListener(this.speedMmPerSecListener);
        this.trendCompositeDataListenable.addListener(this.trendCompositeDataListener);
    }

    void disconnect() {
        this.recordingStartListenable.removeListener(this.recordingStartListener);
        this.trendCompositeDataListenable.removeListener(this.trendCompositeDataListener);
        this.speedMmPerSecListenable.removeListener(this.speedMmPerSecListener);
    }
}
