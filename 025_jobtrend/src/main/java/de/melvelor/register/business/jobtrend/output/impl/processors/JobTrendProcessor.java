/*
 * Connects a job's trend data to three workers: one that appends trend entries, one that updates
 * the last-recording time, and one that trims old entries. It follows a listenable holding the
 * current job trend data. Each change detaches the workers and, when the new value is a writable
 * JobTrendDataSetter, reattaches all three to it. parametrize must run before the first reconnect,
 * because the trimmer reads its maximum duration at that point. start begins following changes;
 * shutdown stops following them and detaches the workers.
 */
package de.melvelor.register.business.jobtrend.output.impl.processors;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.impl.JobTrendEventAdapterImpl;
import de.melvelor.register.business.jobtrend.output.impl.MachineStateAdapterImpl;
import de.melvelor.register.business.jobtrend.output.impl.TimeHandler;
import de.melvelor.register.business.jobtrend.output.impl.data.JobTrendDataSetter;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntryBuilder;

import java.time.Duration;

public class JobTrendProcessor {
    private final Listenable<JobTrendData>         jobTrendDataListenable;
    private final MachineStateAdapterImpl          machineStateAdapter;
    private final TrendDataProcessor               trendDataProcessor;
    private final LastRecordingHandler             lastRecordingHandler;
    private final DataRestrictor                   dataRestrictor;
    /**
     * True only between a reconnect and the next disconnect, so the workers' disconnect methods
     * run only while something is attached.
     */
    private boolean                                connected;

    private final Listenable.Listener<JobTrendData> jobTrendDataListener = new Listenable.Listener<JobTrendData>() {

        @Override
        public void changed(final JobTrendData jobTrendData) {
            // Always detaches first, so the workers never stay subscribed to a previous job's
            // data. A value that is not a JobTrendDataSetter, null included, leaves them detached.
            JobTrendProcessor.this.disconnect();
            if ( jobTrendData instanceof JobTrendDataSetter ) {
                JobTrendProcessor.this.reconnect((JobTrendDataSetter)jobTrendData);
            }
        }
    };

    public JobTrendProcessor(final Listenable<JobTrendData> jobTrendDataListenable, final JobTrendEventAdapterImpl jobTrendEventAdapter,
                             final MachineStateAdapterImpl machineStateAdapter, final MachineTrendDataEntryBuilder machineTrendDataEntryBuilder,
                             final TimeHandler timeHandler) {
        super();

        this.jobTrendDataListenable = jobTrendDataListenable;
        this.machineStateAdapter = machineStateAdapter;
        this.lastRecordingHandler = new LastRecordingHandler(jobTrendEventAdapter.getTrendCompositeDataListenable(),
                                                                              timeHandler);
        this.dataRestrictor = new DataRestrictor();
        this.trendDataProcessor = new TrendDataProcessor(jobTrendEventAdapter,
                                                                          machineTrendDataEntryBuilder, timeHandler);

        this.connected = false;
    }

    private void reconnect(final JobTrendDataSetter jobTrendData) {
        // The speed listenable comes from the machine state adapter, while the recording start
        // comes from the new job data itself.
        this.trendDataProcessor.reconnect(this.machineStateAdapter.getSpeedMmSecListenable(), jobTrendData);
        this.lastRecordingHandler.reconnect(jobTrendData.getRecordingStartListenable(), jobTrendData);
        this.dataRestrictor.reconnect(jobTrendData);
        this.connected = true;
    }

    private void disconnect() {
        // Clearing the flag first makes a repeated call do nothing. The workers detach in the
        // reverse of the order in which reconnect attaches them.
        if ( this.connected ) {
            this.connected = false;
            this.dataRestrictor.disconnect();
            this.lastRecordingHandler.disconnect();
            this.trendDataProcessor.disconnect();
        }
    }

    public void parametrize(final Listenable<Duration> maxDurationListenable) {
        this.dataRestrictor.setParameter(maxDurationListenable);
    }

    public void start() {
        this.jobTrendDataListenable.addListener(this.jobTrendDataListener);
    }

    public void shutdown() {
        this.jobTrendDataListenable.removeListener(this.jobTrendDataListener);
        this.disconnect();
    }

}
