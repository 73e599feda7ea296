/*
 * Trims old entries from a job's machine trend map on a background timer, so the map covers at
 * most a configured duration. setParameter must supply the maximum-duration listenable before
 * reconnect, because reconnect reads it for the initial delay. Each reconnect schedules a task
 * that first runs after that delay and then once a minute. The task removes the oldest entries
 * that fall too far behind the last recording, then moves the first-recording value to the new
 * oldest key. disconnect cancels the latest schedule without interrupting a run already in
 * progress.
 */
package de.melvelor.register.business.jobtrend.output.impl.processors;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.impl.data.JobTrendDataSetter;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

class DataRestrictor {
    private static Logger logger = Logger.getLogger(DataRestrictor.class);

    /**
     * Set once the first failure has been logged with its stack trace, so later failures log only
     * a one-line message; each reconnect clears it.
     */
    private final AtomicBoolean exceptionLogged = new AtomicBoolean(false);

    private Listenable<Duration>  maxDurationListenable;
    /**
     * A single daemon thread runs every scheduled trim, so two runs never overlap. The static
     * threadFactory is set up at class load, before this instance field is initialized.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(threadFactory);
    private ScheduledFuture<?> future;

    private final static ThreadFactory threadFactory = new ThreadFactory() {

        @Override
        public Thread newThread(final Runnable runnable) {
            final Thread thread = new Thread(runnable, DataRestrictor.class.getSimpleName());
            thread.setDaemon(true);
            return thread;
        }

    };

    DataRestrictor() {
        super();
    }

    void setParameter(final Listenable<Duration> maxDurationListenable) {
        this.maxDurationListenable = maxDurationListenable;
    }

    void reconnect(final JobTrendDataSetter jobTrendData) {
        this.exceptionLogged.set(false);

        final Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                    final ConcurrentNavigableMap<Duration, MachineTrendDataEntry> machineTrendDataEntryMap = jobTrendData
                            .getMachineTrendDataEntryMap();
                    if ( machineTrendDataEntryMap.isEmpty() ) {
                        return;
                    }

                    // Read again on every run, so a changed maximum takes effect from the next
                    // minute's run.
                    final Duration maxDuration = DataRestrictor.this.maxDurationListenable.readAdmitNullValue();

                    int counter = 0;
                    // Each pass compares only the oldest key. Example: with a maximum of 30 min,
                    // an oldest key of 10 min and a last recording of 45 min, 40 min is before 45
                    // min, so the entry is removed. With the next key at 16 min, 46 min is not
                    // before 45 min, so the loop stops.
                    while(true) {
                        final Duration lastRecording = jobTrendData.getLastRecordingListenable().readAdmitNullValue();
                        final Duration firstDeviationKey = machineTrendDataEntryMap.firstKey();
                        Map.Entry<Duration, MachineTrendDataEntry> deletedDeviation = null;
                        if ( logger.isDebugEnabled() ) {
                            logger.debug("lastDeviationKey:" + firstDeviationKey + //
                                    ", firstDeviationKey.plus(maxDuration):" + firstDeviationKey.plus(maxDuration) + //
                                    " -> " + ( firstDeviationKey.plus(maxDuration).toMillis() < lastRecording.toMillis() ));
                        }
                        if ( firstDeviationKey.plus(maxDuration).toMillis() < lastRecording.toMillis() ) {
                            // Removal holds the map's monitor, so it is serialized with any other
                            // code that synchronizes on the same map object.
                            synchronized(machineTrendDataEntryMap){
                                deletedDeviation = machineTrendDataEntryMap.pollFirstEntry();
                            }
                        }

                        if ( logger.isDebugEnabled() ) {
                            logger.debug("deletedDeviation:" + ( deletedDeviation == null ? " null " : deletedDeviation.getKey()));
                        }

                        // Once no entry is old enough, the remaining oldest key becomes the first
                        // recording, so the recorded range starts where the kept data starts.
                        if ( deletedDeviation == null ) {
                            jobTrendData.setFirstRecording(machineTrendDataEntryMap.firstKey());
                            break;
                        }

                        // Short pause after every ten removed entries
                        counter++;
                        // Sleeping 5 ms after each ten removals spreads a long backlog of removals
                        // over time instead of running them in one tight loop.
                        if ( counter == 10 ) {
                            counter = 0;
                            Thread.currentThread().sleep(5);
                        }

                    }
                } catch (final Throwable exception) {
                    // Everything is caught here because an exception escaping a fixed-rate task
                    // would cancel all of its later runs.
                    if ( !DataRestrictor.this.exceptionLogged.get() ) {
                        DataRestrictor.logger.error("", exception);
                        DataRestrictor.this.exceptionLogged.set(true);
                    } else {
                        DataRestrictor.logger.error("Probably repeated exception: " + exception.getMessage());
                    }
                }
            }
        };

        // The first trim waits one full maximum duration, for example 30 min. After that the task
        // repeats every 60,000 ms at a fixed rate.
        final Duration initialDelay = maxDurationListenable.readAdmitNullValue();

        this.future = this.executor.scheduleAtFixedRate(runnable, initialDelay.toMillis(),//
                Duration.ofMinutes(1).toMillis(), TimeUnit.MILLISECONDS);
    }

    void disconnect() {
        // Nothing has been scheduled if reconnect never ran.
        if ( this.future == null ) {
            return;
        }

        if ( !this.future.isDone() ) {
            // Passing false lets a run already in progress finish rather than interrupting it.
            this.future.cancel(false);
        }
    }

}
