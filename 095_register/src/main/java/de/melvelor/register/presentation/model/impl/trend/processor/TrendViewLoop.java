/*
 * Runs a periodic background task that moves a timeframe to the latest recording and hands it to a
 * processor, which extracts and publishes from it. start raises the looping flag, subscribes to
 * four listenables and schedules the task at the interval read from the duration time. A duration
 * change reschedules at the new interval, while changes to deviation bounds, visible print units
 * or the events flag only ask the timeframe provider to reset within the running loop.
 * setParameter must be called before start, since start dereferences the listenables it stores.
 */
package de.melvelor.register.presentation.model.impl.trend.processor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.model.api.trend.commands.VisiblePrintUnitsCommand.VisiblePrintUnits;
import de.melvelor.register.presentation.model.impl.trend.Timeframe;
import de.melvelor.register.presentation.model.impl.trend.TimeframeProvider;
import de.melvelor.register.presentation.model.impl.trend.coordinates.DeviationCoordinatesStructure.DeviationBoundsMM;
import de.melvelor.register.presentation.model.impl.trend.coordinates.TemporalCoordinatesStructure.DurationTime;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

public class TrendViewLoop {

    private final DefaultPropertyManager<Boolean> isLoopingManager;
    private final TrendViewProcessor trendViewProcessor;
    private final TimeframeProvider timeframeProvider;
    /**
     * Cleared at every restart, so the first failure under a schedule is logged with its stack
     * trace and later ones with the message only.
     */
    private final AtomicBoolean exceptionLogged;

    private Listenable<DurationTime> durationTimeListenable;
    private Listenable<DeviationBoundsMM> deviationBoundsMMListenable;
    private Listenable<VisiblePrintUnits> visiblePrintUnitsListenable;
    private Listenable<Boolean> showEventsListenable;

    private final ScheduledExecutorService executor;
    /**
     * Handle of the current schedule; it stays null until the first restart, and stop returns
     * early on null.
     */
    private ScheduledFuture<?> future;

    /**
     * Daemon threads let the JVM exit while the schedule is still pending.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, TrendViewLoop.class.getSimpleName());
            thread.setDaemon(true);
            return thread;
        }
    };

    /**
     * Reschedules with the interval carried by the new duration; for example, a new value of 500
     * cancels the old schedule, runs at once and then every 500 ms.
     */
    private final Listener<DurationTime> durationTimeListener = new Listener<DurationTime>() {
        @Override
        public void changed(DurationTime durationTime) {
            restart(durationTime.getViewActualizeIntervallMillis());
        }
    };

    /**
     * Unlike a duration change, this keeps the current schedule and interval.
     */
    private final Listener<DeviationBoundsMM> deviationBoundsMMListener = new Listener<DeviationBoundsMM>() {
        @Override
        public void changed(DeviationBoundsMM newDeviationBoundsMM) {
            timeframeProvider.resetDuringLoop();
        }
    };

    private final Listener<VisiblePrintUnits> visiblePrintUnitsListener = new Listener<VisiblePrintUnits>() {
        @Override
        public void changed(VisiblePrintUnits newVisiblePrintUnits) {
            timeframeProvider.resetDuringLoop();
        }
    };

    private final Listener<Boolean> showEventsListener = new Listener<Boolean>() {
        @Override
        public void changed(Boolean newShowEvents) {
            timeframeProvider.resetDuringLoop();
        }
    };

    public TrendViewLoop(DefaultPropertyManager<Boolean> isLoopingManager,
            TrendViewProcessor trendViewProcessor, TimeframeProvider timeframeProvider) {
        this.isLoopingManager = isLoopingManager;

        this.trendViewProcessor = trendViewProcessor;
        this.timeframeProvider = timeframeProvider;
        exceptionLogged = new AtomicBoolean(false);

        // With a single thread, runs never overlap: at fixed rate, a run longer than the interval
        // delays the next run instead of running beside it.
        executor = Executors.newSingleThreadScheduledExecutor(threadFactory);
    }

    public void setParameter(Listenable<DurationTime> durationTimeListenable,
            Listenable<DeviationBoundsMM> deviationBoundsMMListenable,
            Listenable<VisiblePrintUnits> visiblePrintUnitsListenable,
            Listenable<Boolean> showEventsListenable) {
        this.durationTimeListenable = durationTimeListenable;
        this.deviationBoundsMMListenable = deviationBoundsMMListenable;
        this.visiblePrintUnitsListenable = visiblePrintUnitsListenable;
        this.showEventsListenable = showEventsListenable;
    }

    private void restart(int intervallMillis) {
        if (future != null) {
            if (!future.isDone()) {
                // cancel(false) lets a run already in progress finish, and the single thread makes
                // the new schedule's first run wait for it.
                future.cancel(false);
            }
        }
        exceptionLogged.set(false);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Throwable is caught because an exception escaping a fixed-rate task suppresses
                // all of its later executions.
                try {
                    Timeframe timeframe = timeframeProvider.actualizeToLastRecording();
                    trendViewProcessor.extractAndPublish(timeframe);
                } catch (Throwable exception) {
                    if (exceptionLogged.get() == false) {
                        Logger.getLogger(TrendViewLoop.class).error("", exception);
                        exceptionLogged.set(true);
                    } else {
                        Logger.getLogger(TrendViewLoop.class).error(
                                "Probably repeated exception: " + exception.getMessage());
                    }
                }
            }
        };

        // The reset comes after the old schedule is cancelled and before the new schedule's first
        // run, which starts with no delay.
        timeframeProvider.reset();
        future = executor.scheduleAtFixedRate(runnable, 0, intervallMillis, TimeUnit.MILLISECONDS);
    }

    public void start() {
        isLoopingManager.getChangeable().change(Boolean.TRUE);
        durationTimeListenable.addListener(durationTimeListener, false);
        deviationBoundsMMListenable.addListener(deviationBoundsMMListener, false);
        visiblePrintUnitsListenable.addListener(visiblePrintUnitsListener, false);
        showEventsListenable.addListener(showEventsListener, false);

        // The initial interval comes from the current duration value; later changes arrive through
        // durationTimeListener.
        restart(durationTimeListenable.readAdmitNullValue().getViewActualizeIntervallMillis());
    }

    public void stop() {
        if (future == null) {
            return;
        }
        // Listeners are removed before cancelling, so a duration change can no longer call restart
        // and schedule the task again.
        showEventsListenable.removeListener(showEventsListener);
        visiblePrintUnitsListenable.removeListener(visiblePrintUnitsListener);
        deviationBoundsMMListenable.removeListener(deviationBoundsMMListener);
        durationTimeListenable.removeListener(durationTimeListener);

        if (!future.isDone()) {
            future.cancel(false);
            isLoopingManager.getChangeable().change(Boolean.FALSE);
        }
    }
}
