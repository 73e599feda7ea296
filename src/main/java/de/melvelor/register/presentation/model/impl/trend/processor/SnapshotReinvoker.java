/*
 * Keeps a static snapshot of a region in step with view settings while the region is not looping
 * live. A local flag mirrors the looping state, and each settings handler checks it. Deviation
 * bounds, visible print units and show-events changes redraw the snapshot at its last start. A
 * region scale change recenters the view, or starts the loop if the centered view lands in startup
 * or the last sector. A reinvoke-or-loop trigger restarts whichever mode is active. When a job
 * trend data set reports an unload, empty data is published. setParameter creates the brokers and
 * must run before connect.
 */
package de.melvelor.register.presentation.model.impl.trend.processor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.Listenable.TransitionListener;
import de.melvelor.loosecoupling.property.util.ListenerBroker;
import de.melvelor.loosecoupling.property.util.TransitionListenerBroker;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.api.data.TUnit;
import de.melvelor.register.presentation.model.api.trend.commands.VisiblePrintUnitsCommand.VisiblePrintUnits;
import de.melvelor.register.presentation.model.api.trend.region.RegionScale;
import de.melvelor.register.presentation.model.impl.trend.coordinates.DeviationCoordinatesStructure.DeviationBoundsMM;

import java.time.Instant;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SnapshotReinvoker<UT extends TUnit> {

	private Snapshooter<UT> snapshooter;
	private Looper<UT> looper;

	private Listenable<JobTrendData> jobTrendDataListenable;

	private AtomicBoolean isLooping;
	private Listenable<Boolean> isLoopingListenable;

	private Listenable<Boolean> reinvokeOrLoopListenable;

	private Listenable<RegionScale<UT>> regionScaleListenable;

	private Listenable<DeviationBoundsMM> deviationBoundsListenable;

	private Listenable<VisiblePrintUnits> visiblePrintUnitsListenable;

	private Listenable<Boolean> showEventsListenable;

	protected SnapshotReinvoker() {
		super();
	}

	public void setParameter(Snapshooter<UT> snapshooter, Looper<UT> looper, Listenable<JobTrendData> jobTrendDataListenable,
			Listenable<Boolean> isLoopingListenable, Listenable<Boolean> reinvokeOrLoopListenable,
			Listenable<RegionScale<UT>> regionScaleListenable, Listenable<DeviationBoundsMM> deviationBoundsListenable,
			Listenable<VisiblePrintUnits> visiblePrintUnitsListenable, Listenable<Boolean> showEventsListenable) {
		this.snapshooter = snapshooter;
		this.looper = looper;

		this.jobTrendDataListenable = jobTrendDataListenable;

		// Starts as not looping and then follows the values from isLoopingListenable once connect
		// links the broker.
		this.isLooping = new AtomicBoolean(false);
		this.isLoopingListenerBroker = new ListenerBroker<>();
		this.isLoopingListenable = isLoopingListenable;

		this.reinvokeOrLoopListenerBroker = new ListenerBroker<>();
		this.reinvokeOrLoopListenable = reinvokeOrLoopListenable;

		this.regionScaleBroker = new TransitionListenerBroker<>();
		this.regionScaleListenable = regionScaleListenable;

		this.deviationBoundsListenerBroker = new ListenerBroker<>();
		this.deviationBoundsListenable = deviationBoundsListenable;

		this.visiblePrintUnitsListenerBroker = new ListenerBroker<>();
		this.visiblePrintUnitsListenable = visiblePrintUnitsListenable;

		this.showEventsListenerBroker = new ListenerBroker<>();
		this.showEventsListenable = showEventsListenable;
	}

	private ListenerBroker<Boolean> isLoopingListenerBroker;

	/**
	 * While looping, the snapshot is left alone, so no static extract is published over live data.
	 */
	private void reinvoke() {
		if (isLooping.get()) {
			return;
		}
		snapshooter.create();
	}

	private ListenerBroker<Boolean> reinvokeOrLoopListenerBroker;

	/**
	 * False values are ignored. When true, a running loop is stopped and started again, which
	 * resets its bounds. Otherwise the snapshot is rebuilt at its last start.
	 */
	private void reinvokeOrLoop(boolean reinvokeOrLoop) {
		if (!reinvokeOrLoop) {
			return;
		}
		if (isLooping.get()) {
			looper.stopLoop();
			looper.startLoop();
		} else {
			snapshooter.create();
		}
	}

	private final Listener<Instant> unloadedListener = new Listener<Instant>() {
		@Override
		public void changed(Instant unloadedInstant) {
			publishEmptyDataIfNecessary(unloadedInstant);
		}

	};

	private void publishEmptyDataIfNecessary(Instant unloadedInstant) {
		// A null or UNDEFINED instant means no unload happened, so the current display is kept.
		if (unloadedInstant == null || unloadedInstant.equals(JobTrendData.UNDEFINED)) {
			return;
		}
		snapshooter.createEmptyData();
	}

	private final TransitionListener<JobTrendData> jobTrendDataListener = new TransitionListener<JobTrendData>() {

		@Override
		public void changed(JobTrendData jobTrendData, JobTrendData oldJobTrendData) {
			if (oldJobTrendData != null) {
				oldJobTrendData.getUnloadedListenable().removeListener(unloadedListener);
			}
			jobTrendData.getUnloadedListenable().addListener(unloadedListener);
		}
	};

	private TransitionListenerBroker<RegionScale<UT>> regionScaleBroker;

	/**
	 * Example: old start 100 with old duration 60 gives center 130, so a new duration of 20 starts
	 * at 120. A start equal to the zero value stays at zero. If that view falls in startup or the
	 * last sector, live looping starts instead of a snapshot.
	 */
	private void reinvokeCentralized(RegionScale<UT> newDurationTime, RegionScale<UT> oldDurationTime) {
		if (isLooping.get()) {
			return;
		}
		if (snapshooter.isCentralizedDuringStartUpOrInLastSector(newDurationTime, oldDurationTime.getEntireDuration())) {
			looper.startLoop();
		} else {
			snapshooter.createCentralized(newDurationTime.getEntireDuration(), oldDurationTime.getEntireDuration());
		}
	}

	private ListenerBroker<DeviationBoundsMM> deviationBoundsListenerBroker;

	private ListenerBroker<VisiblePrintUnits> visiblePrintUnitsListenerBroker;

	private ListenerBroker<Boolean> showEventsListenerBroker;

	/**
	 * Links every broker to its listenable. A non-null entireViewStart then produces an initial
	 * snapshot at that start, and null produces none.
	 */
	public void connect(UT entireViewStart) {
		jobTrendDataListenable.addListener(jobTrendDataListener);

		isLoopingListenerBroker.connect(isLoopingListenable, loops -> isLooping.set(loops));

		reinvokeOrLoopListenerBroker.connect(reinvokeOrLoopListenable, reinvokeOrLoop -> reinvokeOrLoop(reinvokeOrLoop));

		regionScaleBroker.connect(regionScaleListenable,
				(newDurationTime, oldDurationTime) -> reinvokeCentralized(newDurationTime, oldDurationTime), false);

		deviationBoundsListenerBroker.connect(deviationBoundsListenable, bounds -> reinvoke(), false);

		visiblePrintUnitsListenerBroker.connect(visiblePrintUnitsListenable, visiblePrintUnits -> reinvoke(), false);

		showEventsListenerBroker.connect(showEventsListenable, showEvents -> reinvoke(), false);
		if (entireViewStart != null) {
			snapshooter.create(entireViewStart);
		}
	}

	/**
	 * Unlinks the brokers in the reverse order of connect. It also detaches the unloaded listener
	 * from the current data set, which the job trend data listener had attached.
	 */
	public void disconnect() {
		showEventsListenerBroker.disconnect();
		visiblePrintUnitsListenerBroker.disconnect();
		deviationBoundsListenerBroker.disconnect();
		regionScaleBroker.disconnect();
		reinvokeOrLoopListenerBroker.disconnect();
		isLoopingListenerBroker.disconnect();
		jobTrendDataListenable.removeListener(jobTrendDataListener);
		JobTrendData jobTrendData = jobTrendDataListenable.readAdmitNullValue();
		if (jobTrendData != null) {
			jobTrendData.getUnloadedListenable().removeListener(unloadedListener);
		}
	}

	/**
	 * Unlinks the looping, deviation, visible print units, show-events and region scale brokers,
	 * and detaches the unloaded listener from the current data set.
	 */
	public void dispose() {
		isLoopingListenerBroker.disconnect();
		deviationBoundsListenerBroker.disconnect();
		visiblePrintUnitsListenerBroker.disconnect();
		showEventsListenerBroker.disconnect();
		regionScaleBroker.disconnect();
		JobTrendData jobTrendData = jobTrendDataListenable.readAdmitNullValue();
		if (jobTrendData != null) {
			jobTrendData.getUnloadedListenable().removeListener(unloadedListener);
		}
	}
}
