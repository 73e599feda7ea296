/*
 * Logs heap use, job trend map sizes, and user and machine actions to the MEMORY logger when
 * enabled at startup. Two single-thread sampler schedulers append memory and trend entries once
 * per slot, which is the period divided by the samples per period. A third scheduler flushes once
 * per full period, writing one M, one T and one A line and clearing the lists. Listeners append
 * actions on menu selection and machine state changes and keep the latest job trend data.
 * Everything shared is guarded by monitor, and startup must precede shutdown.
 */
package de.melvelor.register.diagnostics;

import de.melvelor.framework.core.IMenuItem;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.api.JobTrend;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * memory and action logger
 */
public class MemoryAndActionLogger {
    /**
     * All output goes to the logger named MEMORY, not to a logger named after this class.
     */
    private static Logger logger = Logger.getLogger("MEMORY");

    private final Runtime runtime = Runtime.getRuntime();
    /**
     * Captured once when the object is created. It is written to the startup log.
     */
    private final long totalAmountOfMemory = runtime.totalMemory();
    /**
     * Single lock for every list, period duration and the current trend data, shared by the three
     * scheduler threads and the listener callbacks.
     */
    private final Object monitor = new Object();

    /**
     * Minutes into the current period of the latest memory sample; advanced by one slot per sample
     * and reset to zero by each flush.
     */
    private Duration memorySamplerDuration;
    private Duration memorySamplerDurationSlot;
    private List<MemoryEntry> usedMemoryList;
    private ScheduledExecutorService memorySamplerExecutor;
    /**
     * Kept so shutdown can cancel the sampling task before stopping its executor.
     */
    private ScheduledFuture<?> memorySamplerFuture;


    /**
     * Wall-clock milliseconds at the start of the current action period; action timepoints are
     * whole minutes since this value, and each flush resets it.
     */
    private long actionPeriodStart;
    /**
     * Actions of the current period, appended by the menu and machine state listeners and emptied
     * by each flush.
     */
    private List<ActionEntry> actionList;
    private MachineStateProcessor machineStateProcessor;
    private MenuManager menuManager;

    private JobTrend jobTrend;
    /**
     * Latest job trend data pushed by jobTrendDataListener; the trend sampler reads it under
     * monitor.
     */
    private JobTrendData currentJobTrendData;

    /**
     * Minutes into the current period of the latest trend sample; reset to zero by each flush.
     */
    private Duration trendSamplerDuration;
    private Duration trendSamplerDurationSlot;
    private List<TrendDataEntry> trendDataList;
    private ScheduledExecutorService trendSamplerExecutor;
    private ScheduledFuture<?> trendSamplerFuture;


    /**
     * Distinct thread names tell the memory sampler, trend sampler and flush threads apart.
     */
    private static final ThreadFactory memorySamplerThreadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, MemoryAndActionLogger.class.getSimpleName() + "-MemorySampler");
        }
    };

    private static final ThreadFactory trendSamplerThreadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, MemoryAndActionLogger.class.getSimpleName() + "-TrendSampler");
        }
    };

    /**
     * Executor and task for the flush that writes the M, T and A lines once per period.
     */
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> future;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, MemoryAndActionLogger.class.getSimpleName());
        }
    };

    private final Listenable.Listener<IMenuItem> menuItemListener = new Listenable.Listener<IMenuItem>() {
        @Override
        public void changed(IMenuItem menuItem) {
            // Records the simple class name of the form shown for the newly selected menu item.
            addActionEntry(menuManager.getForm(menuItem.getMenuId()).getClass().getSimpleName());
        }
    };

    private final MachineStateListener machineStateListener = new MachineStateListener() {
        @Override
        public void changeMachineState(MachineState oldMachineState, MachineState newMachineState) {
            // Records the new state's string form; the old state is not logged.
            addActionEntry(newMachineState.toString());
        }
    };

    private final Listenable.Listener<JobTrendData> jobTrendDataListener = new Listenable.Listener<JobTrendData>() {
        @Override
        public void changed(JobTrendData jobTrendData) {
            synchronized (monitor) {
                // Only the latest data is kept; each push overwrites the previous one.
                currentJobTrendData = jobTrendData;
            }
        }
    };

    /**
     * memory entry
     */
    class MemoryEntry {
        int durationInMinutes;
        int usedRamMegaBytes;

        /**
         * constructor
         *
         * @param durationInMinutes    duration in minutes
         * @param usedRamMegaBytes     used ram mega bytes
         */
        MemoryEntry(int durationInMinutes, int usedRamMegaBytes) {
            this.durationInMinutes = durationInMinutes;
            this.usedRamMegaBytes  = usedRamMegaBytes;
        }
    }

    /**
     * start memory sampler
     *
     * @param periodInMinutes    period in minutes
     * @param timesPerPeriod     times per period
     */
    private void startMemorySampler(int periodInMinutes, int timesPerPeriod) {
        // create runnable for memory sampler
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (monitor) {
                    // Heap in use: memory currently allocated to the JVM minus the free part of
                    // it.
                    long usedMemory = runtime.totalMemory() - runtime.freeMemory();
                    // Advanced before the entry is added, so with a 6-minute slot the entries of
                    // one period read 6, 12, 18 and so on.
                    memorySamplerDuration = memorySamplerDuration.plus(memorySamplerDurationSlot);
                    // Bytes are converted to whole megabytes by truncating division, e.g.
                    // 157286400 / 1024 / 1024 = 150.
                    usedMemoryList.add(new MemoryEntry((int) memorySamplerDuration.toMinutes(), (int) (usedMemory / 1024L / 1024L)));
                }
            }
        };
        memorySamplerDuration     = Duration.ZERO;
        // Integer division: 60 / 10 gives 6 minutes and 60 / 7 gives 8. A timesPerPeriod of zero
        // throws ArithmeticException. One larger than periodInMinutes gives a zero slot, which
        // scheduleAtFixedRate rejects with IllegalArgumentException.
        memorySamplerDurationSlot = Duration.ofMinutes(periodInMinutes / timesPerPeriod);
        memorySamplerExecutor     = Executors.newSingleThreadScheduledExecutor(memorySamplerThreadFactory);
        // Initial delay equals the slot, so the first sample is taken one slot after startup, not
        // immediately.
        memorySamplerFuture       = memorySamplerExecutor.scheduleAtFixedRate(runnable, memorySamplerDurationSlot.toMinutes(), memorySamplerDurationSlot.toMinutes(), TimeUnit.MINUTES);
    }

    /**
     * trend data entry
     */
    class TrendDataEntry {
        int durationInMinutes;
        boolean webTransport;
        int timeEntriesSize;
        int distanceEntriesSize;
        int formatEntriesSize;
        int timeAdjusterSize;
        int distanceAdjusterSize;
        int formatAdjusterSize;

        /**
         * constructor
         *
         * @param durationInMinutes    duration in minutes
         * @param webTransport         web transport
         * @param timeEntriesSize      time entries size
         * @param distanceEntriesSize  distance entries size
         * @param formatEntriesSize    format entries size
         * @param timeAdjusterSize     time adjuster size
         * @param distanceAdjusterSize distance adjuster size
         * @param formatAdjusterSize   format adjuster size
         */
        TrendDataEntry(
                int durationInMinutes,
                boolean webTransport,
                int timeEntriesSize,
                int distanceEntriesSize,
                int formatEntriesSize,
                int timeAdjusterSize,
                int distanceAdjusterSize,
                int formatAdjusterSize) {
            this.durationInMinutes    = durationInMinutes;
            this.webTransport         = webTransport;
            this.timeEntriesSize      = timeEntriesSize;
            this.distanceEntriesSize  = distanceEntriesSize;
            this.formatEntriesSize    = formatEntriesSize;
            this.timeAdjusterSize     = timeAdjusterSize;
            this.distanceAdjusterSize = distanceAdjusterSize;
            this.formatAdjusterSize   = formatAdjusterSize;
        }
    }

    /**
     * add trend data entry
     */
    private void addTrendDataEntry() {
        synchronized (monitor) {
            // Advanced by the memory sampler slot, which is computed from the same period and
            // count as the trend slot and so has the same length.
            trendSamplerDuration = trendSamplerDuration.plus(memorySamplerDurationSlot);
            // get recording start
            Instant recordingStart = currentJobTrendData.getRecordingStartListenable().readAdmitNullValue();
            boolean webTransport = false;
            // Without a running recording, webTransport stays false and only the map sizes are
            // sampled.
            if (!recordingStart.equals(JobTrendData.UNDEFINED)) {
                // calculate current time duration
                Duration duration = Duration.ofMillis(Instant.now().minusMillis(recordingStart.toEpochMilli()).toEpochMilli());
                // detect web transport by time map
                ConcurrentNavigableMap<TDuration, MachineTrendDataEntry> machineTrendDataMap = currentJobTrendData
                        .getTimeMachineTrendData().getMachineTrendDataMap();
                TDuration toDuration = new TDuration(duration);
                // get machine entry
                MachineTrendDataEntry entry = machineTrendDataMap.get(toDuration);
                if (entry == null) {
                    // machine entry was null, get the last one within the preceding 500 ms
                    TDuration fromDuration = new TDuration(duration.minusMillis(500));
                    ConcurrentNavigableMap<TDuration, MachineTrendDataEntry> subMap = machineTrendDataMap
                            .subMap(fromDuration, true, toDuration, true);
                    if (!subMap.isEmpty()) {
                        entry = subMap.lastEntry().getValue();
                    }
                }
                // If neither lookup finds an entry, the sample counts as no web transport.
                webTransport = entry == null ? false : entry.isWebTransport();
            }
            // data from trend data
            int timeMapSize            = currentJobTrendData.getTimeMachineTrendData().getMachineTrendDataMap().size();
            int distanceMapSize        = currentJobTrendData.getDistanceMachineTrendData().getMachineTrendDataMap().size();
            int formatsMapSize         = currentJobTrendData.getFormatMachineTrendData().getMachineTrendDataMap().size();
            int timeAdjusterSize       = currentJobTrendData.getTimeAdjusterMap().size();
            int distanceAdjusterSize   = currentJobTrendData.getDistanceAdjusterMap().size();
            int formatAdjusterSize     = currentJobTrendData.getFormatsAdjusterMap().size();
            TrendDataEntry trendDataEntry = new TrendDataEntry(
                    (int) trendSamplerDuration.toMinutes(),
                    webTransport,
                    timeMapSize,
                    distanceMapSize,
                    formatsMapSize,
                    timeAdjusterSize,
                    distanceAdjusterSize,
                    formatAdjusterSize);
            // add trend data entry
            trendDataList.add(trendDataEntry);
        }
    }

    /**
     * start job trend sampler
     *
     * @param periodInMinutes    period in minutes
     * @param timesPerPeriod     times per period
     */
    private void startJobTrendSampler(int periodInMinutes, int timesPerPeriod) {
        // A new list is created on each start, before the listener and the schedule, so the
        // sampler always has a list to append to.
        trendDataList = new ArrayList<>();
        // add listener for web transport and job trend data
        jobTrend.getJobTrendDataListenable().addListener(jobTrendDataListener);
        // create runnable for trend sampler
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // add a trend data entry
                addTrendDataEntry();
            }
        };
        trendSamplerDuration     = Duration.ZERO;
        trendSamplerDurationSlot = Duration.ofMinutes(periodInMinutes / timesPerPeriod);
        trendSamplerExecutor     = Executors.newSingleThreadScheduledExecutor(trendSamplerThreadFactory);
        // Same schedule as the memory sampler: the first run comes one slot after startup, then
        // one run per slot.
        trendSamplerFuture       = trendSamplerExecutor.scheduleAtFixedRate(runnable, trendSamplerDurationSlot.toMinutes(), trendSamplerDurationSlot.toMinutes(), TimeUnit.MINUTES);
    }

    /**
     * action entry
     */
    class ActionEntry {
        int durationInMinutes;
        String action;

        /**
         * constructor
         *
         * @param durationInMinutes    duration in minutes
         * @param action               action
         */
        ActionEntry(int durationInMinutes, String action) {
            this.durationInMinutes = durationInMinutes;
            this.action = action;
        }
    }

    /**
     * add action entry
     *
     * @param action    action
     */
    private void addActionEntry(String action) {
        synchronized (monitor) {
            long periodEnd = System.currentTimeMillis();
            // Minutes since the period start, truncated, so an action 150000 ms into the period is
            // logged at timepoint 2.
            Duration duration = Duration.ofMillis(periodEnd - actionPeriodStart);
            actionList.add(new ActionEntry((int) duration.toMinutes(), action));
        }
    }

    /**
     * start action sampler
     */
    private void startActionSampler() {
        // Period start and list are set before the listeners are added, so any callback that calls
        // addActionEntry finds them ready.
        actionPeriodStart = System.currentTimeMillis();
        actionList = new ArrayList<>();
        // add listener for active page
        menuManager.getSelectedMenuItemlistenable().addListener(menuItemListener);
        // add listener for machine state
        machineStateProcessor.addListener(machineStateListener);
    }

    /**
     * start up
     *
     * @param activate               activate
     * @param periodInMinutes        period in minutes
     * @param timesPerPeriod         times per period
     * @param machineStateProcessor  machine state processor
     * @param menuManager            menu manager
     * @param jobTrend               job trend
     */
    public void startup(
            boolean activate,
            int periodInMinutes,
            int timesPerPeriod,
            MachineStateProcessor machineStateProcessor,
            MenuManager menuManager,
            JobTrend jobTrend) {

        // When inactive, nothing is set up, so jobTrend stays null and shutdown returns at once.
        if (!activate) {
            return;
        }

        logger.info("");
        // write introduction of logging with parameters
        logger.info("start logging memory values and actions, totalAmountOfMemory: " + this.totalAmountOfMemory / 1024 / 1024 + "mb"
                + ", periodInMinutes: " + periodInMinutes + ", timesPerPeriod: " + timesPerPeriod);
        logger.info("memory     is logged as: M <timepoint> <memory>, <timepoint> <memory>, <timepoint> <memory>, ...");
        logger.info("           where M is memory, <timepoint> is the time elapsed in this period in minutes and <memory> is the used memory in megabytes");
        logger.info("trend data is logged as: T <timepoint> <webtransport> [<t> <d> <f>, <at> <ad> <af>], <timepoint> <webtransport> [<t> <d> <f>, <at> <ad> <af>], ...");
        logger.info("           where T is trend, <timepoint> is the time elapsed in this period in minutes, <webtransport>  is web transport, <t> is time entries size, <d> is distance entries size, <f> is format entries size, <at> is time adjuster size, <ad> is distance adjuster size, <af> is format adjuster size");
        logger.info("actions    are logged as: A <timepoint> <action>, <timepoint> <action>, <timepoint> <action>, ...");
        logger.info("           where A is action, <timepoint> is the time elapsed in this period in minutes and <action> is the string representation of the action");
        logger.info("");

        // Stored before the samplers start, because the action and trend samplers register
        // listeners on these objects.
        this.machineStateProcessor = machineStateProcessor;
        this.menuManager = menuManager;
        this.jobTrend = jobTrend;
        // Only the memory list is created here; the action and trend lists are created by their
        // own start methods.
        this.usedMemoryList = new ArrayList<>();

        startMemorySampler(periodInMinutes, timesPerPeriod);
        startActionSampler();
        startJobTrendSampler(periodInMinutes, timesPerPeriod);

        // create runnable for logger
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (monitor) {
                    // log memory
                    StringBuilder builder = new StringBuilder("M ");
                    // After trimming, this yields a line such as M 6 150, 12 152.
                    for (MemoryEntry entry : usedMemoryList) {
                        builder.append(entry.durationInMinutes);
                        builder.append(" ");
                        builder.append(entry.usedRamMegaBytes);
                        builder.append(", ");
                    }
                    // clear the last ", "
                    if (builder.length() > 2) {
                        // Runs only when entries were appended; with an empty list the builder
                        // holds just the two-character prefix, which is then logged unchanged.
                        builder.setLength(builder.length() - 2);
                    }
                    // write log
                    logger.info(builder.toString());
                    // Reset so timepoints in the next period again start at one slot; samples
                    // taken after this go into the next M line.
                    memorySamplerDuration = Duration.ZERO;
                    usedMemoryList.clear();
                    // log trend data
                    builder = new StringBuilder("T ");
                    for (TrendDataEntry entry : trendDataList) {
                        builder.append(entry.durationInMinutes);
                        builder.append(" ");
                        builder.append(entry.webTransport);
                        builder.append(" ");
                        // Together with the space appended just before, this gives lines such as T
                        // 6 false  [12 3 1, 0 0 0], with two spaces before the bracket.
                        builder.append(" [");
                        builder.append(entry.timeEntriesSize);
                        builder.append(" ");
                        builder.append(entry.distanceEntriesSize);
                        builder.append(" ");
                        builder.append(entry.formatEntriesSize);
                        builder.append(", ");
                        builder.append(entry.timeAdjusterSize);
                        builder.append(" ");
                        builder.append(entry.distanceAdjusterSize);
                        builder.append(" ");
                        builder.append(entry.formatAdjusterSize);
                        builder.append("], ");
                    }
                    // clear the last ", "
                    if (builder.length() > 2) {
                        builder.setLength(builder.length() - 2);
                    }
                    // write log
                    logger.info(builder.toString());
                    // Trend timepoints restart with each period, as memory timepoints do.
                    trendSamplerDuration = Duration.ZERO;
                    trendDataList.clear();
                    // log actions
                    builder = new StringBuilder("A ");
                    for (ActionEntry entry : actionList) {
                        builder.append(entry.durationInMinutes);
                        builder.append(" ");
                        builder.append(entry.action);
                        builder.append(", ");
                    }
                    // clear the last ", "
                    if (builder.length() > 2) {
                        builder.setLength(builder.length() - 2);
                    }
                    // write log
                    logger.info(builder.toString());
                    // reset action entries
                    actionPeriodStart = System.currentTimeMillis();
                    // Actions after this flush are timed from the period start reset just above.
                    actionList.clear();
                }
            }
        };
        this.executor = Executors.newSingleThreadScheduledExecutor(threadFactory);
        // Initial delay and rate are both the full period, so the first flush comes one period
        // after startup, and each flush covers the entries gathered since the previous one.
        this.future = executor.scheduleAtFixedRate(runnable, periodInMinutes, periodInMinutes, TimeUnit.MINUTES);
    }

    /**
     * shut down
     */
    public void shutdown() {
        // jobTrend is set only when startup ran with activation on, so this skips shutdown for a
        // logger that was never activated.
        if (this.jobTrend == null) {
            return;
        }
        // remove listener for web transport and job trend data
        jobTrend.getJobTrendDataListenable().removeListener(jobTrendDataListener);
        // remove listeners
        menuManager.getSelectedMenuItemlistenable().removeListener(menuItemListener);
        // Listeners are removed before the schedulers stop, so no further actions or trend data
        // are recorded.
        machineStateProcessor.removeListener(machineStateListener);
        // shutdown memory sampler
        if (memorySamplerFuture != null && !memorySamplerFuture.isDone()) {
            // cancel(false) lets a run already in progress finish; the executor shutdown below
            // then accepts no new tasks and does not wait.
            memorySamplerFuture.cancel(false);
        }
        if (memorySamplerExecutor != null) {
            memorySamplerExecutor.shutdown();
        }
        // shutdown trend sampler
        if (trendSamplerFuture != null && !trendSamplerFuture.isDone()) {
            trendSamplerFuture.cancel(false);
        }
        if (trendSamplerExecutor != null) {
            trendSamplerExecutor.shutdown();
        }
        // shutdown logger
        if (future != null && !future.isDone()) {
            future.cancel(false);
        }
        if (executor != null) {
            // No final flush is done, so entries gathered since the last flush are never written.
            executor.shutdown();
        }
    }
}
