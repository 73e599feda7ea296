/*
 * Runs groups of single-axis positioners, one list per positioning type, side by side and reports
 * their progress to lifecycle listeners. configureSinglePositioners replaces the list for one
 * type, wires each positioner's processing state to a listener that forwards start and stop
 * events, and updates the inherited enabled state. execute submits the positioners of the
 * requested types to a fresh thread pool, blocks until all of them end, then reports the overall
 * result. Because execute blocks, cancel reaches a running group only when called from another
 * thread; it sets the cancelled flag and cancels the matching positioners.
 */
package de.melvelor.register.presetting.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.presetting.MultiplePositioningLifecycleListener;
import de.melvelor.register.presetting.PositioningType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

class MultiplePositioner extends AbstractCommand
{
	private static final Logger log = Logger.getLogger(MultiplePositioner.class);

	private final List<SinglePositioner> singlePositionerListLength = new ArrayList<SinglePositioner>();
	private final List<SinglePositioner> singlePositionerListSide = new ArrayList<SinglePositioner>();
	private final List<SinglePositioner> singlePositionerListTraversebar = new ArrayList<SinglePositioner>();
	private final List<MultiplePositioningLifecycleListener> lifecycleListeners = new ArrayList<MultiplePositioningLifecycleListener>();
	/**
	 * Reset at the start of each execute and set by any cancel with a non-empty type collection;
	 * it alone decides whether the final result is CANCELLED or FINISHED, even if the cancel named
	 * types that were not running.
	 */
	private boolean isCancelled;
	/**
	 * True between the start and end notifications of execute; a listener added later receives
	 * this value at once.
	 */
	private boolean isInProgress;

	/**
	 * Replaces the list of the given type instead of appending, so an empty collection leaves that
	 * type unconfigured. A null or unmatched type throws IllegalArgumentException before the list
	 * is touched. The enabled state becomes ENABLED when any of the three lists is non-empty
	 * afterwards: length with two entries and the others empty gives ENABLED, all three empty
	 * gives NOT_ENABLED.
	 */
	void configureSinglePositioners(PositioningType positioningType, Collection<SinglePositionerConfiguration> singlePositionerConfigurations) throws IllegalArgumentException
	{
		List<SinglePositioner> currentSinglePositionersToConfigure;
		if (PositioningType.MOTOR_POSITIONING_LENGTH.equals(positioningType)) {
			currentSinglePositionersToConfigure = singlePositionerListLength;
		} else if (PositioningType.MOTOR_POSITIONING_SIDE.equals(positioningType)) {
			currentSinglePositionersToConfigure = singlePositionerListSide;
		} else if (PositioningType.TRAVERSEBAR_POSITIONING.equals(positioningType)) {
			currentSinglePositionersToConfigure = singlePositionerListTraversebar;
		} else {
			throw new IllegalArgumentException("Unknown positioning type : " + positioningType);
		}
		currentSinglePositionersToConfigure.clear();
		for (SinglePositionerConfiguration singlePositionerConfiguration : singlePositionerConfigurations) {
			// The name is built from the configuration's print-unit index and type, e.g.
			// "SinglePositioner(3, MOTOR_POSITIONING_SIDE)".
			SinglePositioner singlePositioner = new SinglePositioner("SinglePositioner(" + singlePositionerConfiguration.getPrintUnitIndex() + ", " + singlePositionerConfiguration.getPositioningType() + ")",
					singlePositionerConfiguration.getMotionControl(), singlePositionerConfiguration.getTargetPositionMm());
			// Each positioner gets its own listener carrying its print-unit index and type, so the
			// forwarded events can be told apart.
			singlePositioner.getProcessingListenable().addListener(new SinglePositionerListenerImpl(singlePositionerConfiguration.getPrintUnitIndex(),
																									singlePositionerConfiguration.getPositioningType()));
			currentSinglePositionersToConfigure.add(singlePositioner);
		}
		if (hasLengthConfiguration() || hasSideConfiguration() || hasTraversebarConfiguration()) {
			changeableEnabledSupported.change(EnabledSupported.ENABLED);
		} else {
			changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
		}
	}

	boolean hasLengthConfiguration()
	{
		return !singlePositionerListLength.isEmpty();
	}

	boolean hasSideConfiguration()
	{
		return !singlePositionerListSide.isEmpty();
	}
	
	boolean hasTraversebarConfiguration()
	{
		return !singlePositionerListTraversebar.isEmpty();
	}

	/**
	 * Translates one positioner's processing states into lifecycle events for every registered
	 * listener of the enclosing positioner.
	 */
	private class SinglePositionerListenerImpl implements Listenable.Listener<ProcessingState>
	{
		private final int printUnitIndex;
		private final PositioningType positioningType;

		SinglePositionerListenerImpl(int printUnitIndex, PositioningType positioningType)
		{
			this.printUnitIndex = printUnitIndex;
			this.positioningType = positioningType;
		}

		@Override
		public void changed(ProcessingState processingState)
		{
			switch (processingState.getProcessing()) {
				case ACTIVE:
				{
					for (MultiplePositioningLifecycleListener lifecycleListener : lifecycleListeners) {
						// The speed reported to listeners is taken from the processing state that
						// announced the start.
						lifecycleListener.singlePositioningStarted(printUnitIndex, positioningType, processingState.getMotionSpeedMicrometerPerSecond());
					}
					break;
				}
				case FINISHED:
				{
					for (MultiplePositioningLifecycleListener lifecycleListener : lifecycleListeners) {
						lifecycleListener.singlePositioningStopped(printUnitIndex, positioningType, MultiplePositioningLifecycleListener.Result.FINISHED);
					}
					break;
				}
				case CANCELLED:
				{
					for (MultiplePositioningLifecycleListener lifecycleListener : lifecycleListeners) {
						lifecycleListener.singlePositioningStopped(printUnitIndex, positioningType, MultiplePositioningLifecycleListener.Result.CANCELLED);
					}
					break;
				}
				// Any state other than ACTIVE, FINISHED or CANCELLED is logged as fatal and
				// thrown, so the exception travels back into whichever code reported the state
				// change.
				default:
				{
					String msg = "processing state not supported: " + processingState;
					MultiplePositioner.log.fatal(msg);
					throw new IllegalStateException(msg);
				}
			}
		}
	}

	/**
	 * An empty collection returns at once without any events. Otherwise listeners get started,
	 * then inProgress(true), before any positioner is submitted.
	 */
	public void execute(Collection<PositioningType> positioningTypes)
	{
		MultiplePositioner.log.debug("execute: " + positioningTypes);
		if (positioningTypes.isEmpty()) {
			return;
		}
		isCancelled = false;
		isInProgress = true;
		for (MultiplePositioningLifecycleListener lifecycleListener : lifecycleListeners) {
			lifecycleListener.multiplePositioningStarted();
			lifecycleListener.multiplePositioningInProgress(isInProgress);
		}
		// A new cached pool per run lets every submitted positioner get a thread, so all requested
		// types move at the same time.
		ExecutorService executorService = Executors.newCachedThreadPool();

		if (positioningTypes.contains(PositioningType.MOTOR_POSITIONING_LENGTH)) {
			for (SinglePositioner singlePositioner : singlePositionerListLength) {
				executorService.submit(singlePositioner);
			}
		}

		if (positioningTypes.contains(PositioningType.MOTOR_POSITIONING_SIDE)) {
			for (SinglePositioner singlePositioner : singlePositionerListSide) {
				executorService.submit(singlePositioner);
			}
		}

		if (positioningTypes.contains(PositioningType.TRAVERSEBAR_POSITIONING)) {
			for (SinglePositioner singlePositioner : singlePositionerListTraversebar) {
				executorService.submit(singlePositioner);
			}
		}

		// shutdown only refuses new tasks; the submitted positioners keep running while
		// awaitTermination blocks up to 24 hours. On interruption an IllegalStateException is
		// thrown, the stop notifications are skipped and isInProgress keeps its true value.
		executorService.shutdown();
		try {
			executorService.awaitTermination(24, TimeUnit.HOURS);
		} catch (InterruptedException e) {
			String msg = "caught exception";
			MultiplePositioner.log.fatal(msg, e);
			throw new IllegalStateException(msg, e);
		}
		// Listeners see inProgress(false) before the stopped result for each listener in turn.
		isInProgress = false;
		for (MultiplePositioningLifecycleListener lifecycleListener : lifecycleListeners) {
			lifecycleListener.multiplePositioningInProgress(isInProgress);
			lifecycleListener.multiplePositioningStopped(isCancelled ? MultiplePositioningLifecycleListener.Result.CANCELLED : MultiplePositioningLifecycleListener.Result.FINISHED);
		}
	}

	/**
	 * Cancels in the reverse of the start order: traversebar, side, then length. An empty
	 * collection returns without setting the cancelled flag.
	 */
	void cancel(Collection<PositioningType> positioningTypes)
	{
		MultiplePositioner.log.debug("cancel: " + positioningTypes);
		if (positioningTypes.isEmpty()) {
			return;
		}
		isCancelled = true;

		if (positioningTypes.contains(PositioningType.TRAVERSEBAR_POSITIONING)) {
			for (SinglePositioner singlePositioner : singlePositionerListTraversebar) {
				singlePositioner.cancel();
			}
		}

		if (positioningTypes.contains(PositioningType.MOTOR_POSITIONING_SIDE)) {
			for (SinglePositioner singlePositioner : singlePositionerListSide) {
				singlePositioner.cancel();
			}
		}

		if (positioningTypes.contains(PositioningType.MOTOR_POSITIONING_LENGTH)) {
			for (SinglePositioner singlePositioner : singlePositionerListLength) {
				singlePositioner.cancel();
			}
		}
	}

	/**
	 * The new listener is told the current run state right away so it can sync; nothing checks for
	 * duplicates, so a listener added twice gets every event twice.
	 */
	void addLifecycleListener(MultiplePositioningLifecycleListener listener)
	{
		lifecycleListeners.add(listener);
		listener.multiplePositioningInProgress(isInProgress);
	}

	/**
	 * List.remove drops only the first occurrence of the listener.
	 */
	void removeLifecycleListener(MultiplePositioningLifecycleListener listener)
	{
		lifecycleListeners.remove(listener);
	}
}
