/*
 * Periodically re-extracts the newest trend data points for a region and publishes them, so the
 * view follows the live recording. startLoop registers listeners and schedules a task on a
 * single-thread scheduler, and stopLoop unregisters them and cancels it. Each tick asks the
 * Bounder for bounds moved to the last recording and hands them, with the entry map of the latest
 * JobTrendData, to the Extractor. A region scale change restarts the schedule at the new interval.
 * Deviation bounds, visible print units or show-events changes only reset the bounder while the
 * schedule keeps running. setParameter must be called before startLoop.
 */
package de.melvelor.register.presentation.model.impl.trend.processor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.api.data.TUnit;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.presentation.model.api.trend.commands.VisiblePrintUnitsCommand.VisiblePrintUnits;
import de.melvelor.register.presentation.model.api.trend.region.RegionScale;
import de.melvelor.register.presentation.model.impl.trend.coordinates.DeviationCoordinatesStructure.DeviationBoundsMM;

import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * Lifeline of a region of trend view data points. It extends the corresponding region at a given time interval.
 *
 */
public abstract class Looper<UT extends TUnit> {

	/**
	 * Used as the executor thread's name; the constructor sets it to the simple class name, and
	 * threadFactory reads it when the executor creates its thread.
	 */
	private static String threadName;

	/**
	 * Limits stack-trace logging to the first failure after each restart; later failures log only
	 * the message, so an error repeating on every tick does not flood the log.
	 */
	private final AtomicBoolean exceptionLogged = new AtomicBoolean(false);

	private DefaultPropertyManager<Boolean> isLoopingManager;
	private Extractor<UT> extractor;
	private Bounder<UT> regionBounder;
	private Listenable<RegionScale<UT>> regionScaleListenable;
	private Listenable<DeviationBoundsMM> deviationBoundsMMListenable;
	private Listenable<JobTrendData> jobTrendDataListenable;
	private Listenable<VisiblePrintUnits> visiblePrintUnitsListenable;
	private Listenable<Boolean> showEventsListenable;

	/**
	 * While true, scheduled ticks return without extracting, so no tick uses the bounder while
	 * resetDuringLoop is resetting it.
	 */
	private final AtomicBoolean ignoreLoopCalls = new AtomicBoolean(false);
	/**
	 * A single thread means ticks run one after another and never overlap.
	 */
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(threadFactory);
	/**
	 * Stays null until the first start; stopLoop and isLooping treat null as never started.
	 */
	private ScheduledFuture<?> future;

	protected Looper() {
		super();
		threadName = getClass().getSimpleName();
	}

	public void setParameter(DefaultPropertyManager<Boolean> isLoopingManager, Extractor<UT> extractor,
			Bounder<UT> regionBounder, Listenable<RegionScale<UT>> durationTimeListenable,
			Listenable<DeviationBoundsMM> deviationBoundsMMListenable, Listenable<JobTrendData> jobTrendDataListenable,
			Listenable<VisiblePrintUnits> visiblePrintUnitsListenable, Listenable<Boolean> showEventsListenable) {
		this.isLoopingManager = isLoopingManager;
		this.extractor = extractor;
		this.regionBounder = regionBounder;
		this.regionScaleListenable = durationTimeListenable;
		this.deviationBoundsMMListenable = deviationBoundsMMListenable;
		this.jobTrendDataListenable = jobTrendDataListenable;
		this.visiblePrintUnitsListenable = visiblePrintUnitsListenable;
		this.showEventsListenable = showEventsListenable;
	}

	protected abstract ConcurrentNavigableMap<UT, MachineTrendDataEntry> getMachineEntryMap(JobTrendData jobTrendData);

	/**
	 * Replaces any running schedule with a new one at the given period, so ticks from two
	 * schedules never run at the same time.
	 */
	private void restartLoop(int intervallMillis) {
		if (future != null && !future.isDone()) {
			// cancel(false) does not interrupt a tick in progress; that tick finishes, but no new
			// ticks follow.
			future.cancel(false);
		}

		exceptionLogged.set(false);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (ignoreLoopCalls.get()) {
					return;
				}
				// Every Throwable is caught because scheduleAtFixedRate stops all later runs once
				// a run throws; catching it keeps the loop alive after a failed tick.
				try {
					extractor.extractAndPublish(getMachineEntryMap(jobTrendData), regionBounder.actualizeToLastRecording());
				} catch (Throwable exception) {
					if (!exceptionLogged.get()) {
						Logger.getLogger(Looper.class).error("", exception);
						exceptionLogged.set(true);
					} else {
						Logger.getLogger(Looper.class).error("Probably repeated exception: " + exception.getMessage());
					}
				}
			}
		};
		// Bounds are reset before scheduling, and with an initial delay of 0 the first tick runs
		// at once from the fresh bounds.
		regionBounder.reset();
		ignoreLoopCalls.set(false);
		future = executor.scheduleAtFixedRate(runnable, 0, intervallMillis, TimeUnit.MILLISECONDS);
	}

	private void resetDuringLoop() {
		ignoreLoopCalls.set(true);
		regionBounder.resetDuringLoop();
		ignoreLoopCalls.set(false);
	}

	public void startLoop() {
		// The looping flag is published before the listeners are added and the schedule starts.
		isLoopingManager.getChangeable().change(Boolean.TRUE);
		jobTrendDataListenable.addListener(jobtrendDataListener);
		regionScaleListenable.addListener(regionScaleListener, false);
		deviationBoundsMMListenable.addListener(deviationBoundsMMListener, false);
		visiblePrintUnitsListenable.addListener(visiblePrintUnitsListener, false);
		showEventsListenable.addListener(showEventsListener, false);
		// The tick period comes from the current region scale; after that, regionScaleListener
		// restarts the schedule whenever the scale changes.
		restartLoop(regionScaleListenable.readAdmitNullValue().getViewActualizeIntervallMillis());
	}

	/**
	 * Does nothing if startLoop never ran. Otherwise it removes the listeners in the reverse order
	 * of startLoop.
	 */
	public void stopLoop() {
		if (future == null) {
			return;
		}
		showEventsListenable.removeListener(showEventsListener);
		visiblePrintUnitsListenable.removeListener(visiblePrintUnitsListener);
		deviationBoundsMMListenable.removeListener(deviationBoundsMMListener);
		regionScaleListenable.removeListener(regionScaleListener);
		jobTrendDataListenable.removeListener(jobtrendDataListener);
		// Looping false is published only when a schedule was really running, so a second stopLoop
		// sends no duplicate change.
		if (!future.isDone()) {
			future.cancel(false);
			isLoopingManager.getChangeable().change(Boolean.FALSE);
		}
	}

	public boolean isLooping() {
		return future != null && !future.isDone();
	}

	public void connect(boolean startLooping) {
		if (startLooping) {
			this.startLoop();
		}
	}

	public void disconnect() {
		this.stopLoop();
	}

	private static final ThreadFactory threadFactory = new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			return new Thread(runnable, threadName);
		}
	};

	/**
	 * A new scale can change the refresh period, so the whole schedule is rebuilt instead of only
	 * resetting the bounds.
	 */
	private final Listener<RegionScale<UT>> regionScaleListener = new Listener<RegionScale<UT>>() {
		@Override
		public void changed(RegionScale<UT> duration) {
			restartLoop(duration.getViewActualizeIntervallMillis());
		}
	};

	private final Listener<DeviationBoundsMM> deviationBoundsMMListener = new Listener<DeviationBoundsMM>() {
		@Override
		public void changed(DeviationBoundsMM newDeviationBoundsMM) {
			resetDuringLoop();
		}
	};

	/**
	 * Latest job trend data. The scheduled ticks read it on the executor thread.
	 */
	private JobTrendData jobTrendData;
	private final Listener<JobTrendData> jobtrendDataListener = new Listener<JobTrendData>() {
		@Override
		public void changed(JobTrendData newJobTrendData) {
			jobTrendData = newJobTrendData;
		}
	};

	private final Listener<VisiblePrintUnits> visiblePrintUnitsListener = new Listener<VisiblePrintUnits>() {
		@Override
		public void changed(VisiblePrintUnits newVisiblePrintUnits) {
			resetDuringLoop();
		}
	};

	private final Listener<Boolean> showEventsListener = new Listener<Boolean>() {
		@Override
		public void changed(Boolean newShowEvents) {
			resetDuringLoop();
		}
	};
}
