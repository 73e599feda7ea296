/*
 * Runs groups of SinglePositioner tasks in parallel and reports their progress to lifecycle
 * listeners. configureSinglePositioners fills one of three lists, one per PositioningType, and
 * switches the inherited enabled property on while any list is non-empty. execute submits the
 * positioners of the requested types to a fresh thread pool and blocks until they end. Because
 * execute blocks, a cancel that affects a running execute has to come from another thread; it
 * marks the run cancelled and cancels the positioners of the given types. Per-unit state changes
 * are relayed by an inner listener, and each run is bracketed by start, in-progress and stop
 * notifications.
 */
package de.melvelor.register.presetting.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;
import de.melvelor.register.presetting.MultiplePositioningLifecycleListener;
import de.melvelor.register.presetting.PositioningType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Not thread safe!
 */
class MultiplePositioner extends AbstractCommand {

    private static final Logger log = Logger.getLogger(MultiplePositioner.class);

    /**
     * One list per positioning type; configureSinglePositioners replaces the content of only the
     * list matching its type, so the other two keep their earlier positioners.
     */
    private final List<SinglePositioner> singlePositionerListLength = new ArrayList<SinglePositioner>();
    private final List<SinglePositioner> singlePositionerListSide = new ArrayList<SinglePositioner>();
    private final List<SinglePositioner> singlePositionerListTraversebar = new ArrayList<SinglePositioner>();

    /**
     * Receives both whole-run events from execute and per-unit events from the inner listener.
     */
    private final List<MultiplePositioningLifecycleListener> lifecycleListeners = new ArrayList<MultiplePositioningLifecycleListener>();

    /**
     * isCancelled is reset at the start of each non-empty execute and set by cancel, and it
     * decides whether the run ends as CANCELLED or FINISHED. isInProgress is true only between the
     * start and stop notifications of execute.
     */
    private boolean isCancelled;
    private boolean isInProgress;


    void configureSinglePositioners(final PositioningType positioningType,
                                    final Collection<SinglePositionerConfiguration> singlePositionerConfigurations)
            throws IllegalArgumentException {

        final List<SinglePositioner> currentSinglePositionersToConfigure;
        if (PositioningType.MOTOR_POSITIONING_LENGTH.equals(positioningType)) {
            currentSinglePositionersToConfigure = singlePositionerListLength;
        } else if (PositioningType.MOTOR_POSITIONING_SIDE.equals(positioningType)) {
            currentSinglePositionersToConfigure = singlePositionerListSide;
        } else if (PositioningType.TRAVERSEBAR_POSITIONING.equals(positioningType)) {
            currentSinglePositionersToConfigure = singlePositionerListTraversebar;
        } else {
            // Any other value, including null, throws before a list is cleared, so a failed call
            // leaves the configuration as it was.
            throw new IllegalArgumentException("Unknown positioning type : " + positioningType);
        }
        currentSinglePositionersToConfigure.clear();

        for (SinglePositionerConfiguration singlePositionerConfiguration : singlePositionerConfigurations) {
            final SinglePositioner singlePositioner = new SinglePositioner("SinglePositioner("
                    + singlePositionerConfiguration.getPrintUnitIndex() + ", "
                    + singlePositionerConfiguration.getPositioningType() + ")",
                    singlePositionerConfiguration.getMotionControl(), singlePositionerConfiguration.getTargetPositionMm());

            // Each positioner gets its own listener carrying the print unit index and type from
            // its configuration, so per-unit events can name the unit that moved.
            singlePositioner.getProcessingListenable()
                    .addListener(new SinglePositionerListenerImpl(singlePositionerConfiguration.getPrintUnitIndex(),
                            singlePositionerConfiguration.getPositioningType()));

            currentSinglePositionersToConfigure.add(singlePositioner);
        }

        // Example: two length configurations with empty side and traversebar lists give ENABLED;
        // configuring length again with an empty collection while the others stay empty gives
        // NOT_ENABLED.
        if (hasLengthConfiguration()
                || hasSideConfiguration()
                || hasTraversebarConfiguration()) {
            changeableEnabledSupported.change(EnabledSupported.ENABLED);
        } else {
            changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
        }
    }


    boolean hasLengthConfiguration() {
        return !singlePositionerListLength.isEmpty();
    }

    boolean hasSideConfiguration() {
        return !singlePositionerListSide.isEmpty();
    }

    boolean hasTraversebarConfiguration() {
        return !singlePositionerListTraversebar.isEmpty();
    }


    /**
     * Turns one positioner's processing state into per-unit lifecycle calls: ACTIVE becomes
     * singlePositioningStarted with the reported speed, while FINISHED and CANCELLED become
     * singlePositioningStopped with the matching result.
     */
    private class SinglePositionerListenerImpl implements Listenable.Listener<SinglePositioner.ProcessingState> {

        private final int printUnitIndex;
        private final PositioningType positioningType;


        SinglePositionerListenerImpl(final int printUnitIndex,
                                     final PositioningType positioningType) {
            this.printUnitIndex = printUnitIndex;
            this.positioningType = positioningType;
        }


        @Override
        public void changed(final SinglePositioner.ProcessingState processingState) {

            switch (processingState.getProcessing()) {
                case ACTIVE:
                    for (MultiplePositioningLifecycleListener lifecycleListener : lifecycleListeners) {
                        lifecycleListener.singlePositioningStarted(printUnitIndex, positioningType, processingState.getMotionSpeedMicrometerPerSecond());
                    }
                    break;
                case FINISHED:
                    for (MultiplePositioningLifecycleListener lifecycleListener : lifecycleListeners) {
                        lifecycleListener.singlePositioningStopped(printUnitIndex, positioningType, MultiplePositioningLifecycleListener.Result.FINISHED);
                    }
                    break;
                case CANCELLED:
                    for (MultiplePositioningLifecycleListener lifecycleListener : lifecycleListeners) {
                        lifecycleListener.singlePositioningStopped(printUnitIndex, positioningType, MultiplePositioningLifecycleListener.Result.CANCELLED);
                    }
                    break;
                // Any other processing value is logged as fatal and raised as
                // IllegalStateException to the code that reported the change.
                default:
                    String msg = "processing state not supported: " + processingState;
                    log.fatal(msg);
                    throw new IllegalStateException(msg);
            }
        }
    }


    public void execute(final Collection<PositioningType> positioningTypes) {
        log.debug("execute: " + positioningTypes);

        // An empty request does nothing: no notifications are sent, and the cancelled flag from an
        // earlier run is left as it was.
        if (positioningTypes.isEmpty()) {
            return;
        }

        // Cleared before any positioner starts, so a cancel from a previous run cannot mark this
        // one as cancelled.
        isCancelled = false;

        isInProgress = true;
        for (MultiplePositioningLifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.multiplePositioningStarted();
            lifecycleListener.multiplePositioningInProgress(isInProgress);
        }

        // A cached pool creates threads on demand, so positioners submitted together run at the
        // same time rather than one after another.
        ExecutorService executorService = Executors.newCachedThreadPool();

        // A type that is requested but has no configured positioners contributes no tasks; the run
        // still sends its start and stop notifications.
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

        // shutdown refuses new tasks but lets the submitted positioners run; awaitTermination then
        // blocks the caller until all have ended or 24 hours have passed.
        executorService.shutdown();
        try {
            executorService.awaitTermination(24, TimeUnit.HOURS);
        } catch (InterruptedException e) {
            String msg = "caught exception";
            // An interrupt while waiting becomes an IllegalStateException, so the closing
            // notifications below are not sent and isInProgress stays true.
            log.fatal(msg, e);
            throw new IllegalStateException(msg, e);
        }

        isInProgress = false;
        for (MultiplePositioningLifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.multiplePositioningInProgress(isInProgress);
            // The result is CANCELLED if cancel ran at any point after this run cleared the flag,
            // even for types that were not requested or when every positioner finished anyway.
            lifecycleListener.multiplePositioningStopped(isCancelled ? MultiplePositioningLifecycleListener.Result.CANCELLED : MultiplePositioningLifecycleListener.Result.FINISHED);
        }
    }


    void cancel(final Collection<PositioningType> positioningTypes) {
        log.debug("cancel: " + positioningTypes);

        if (positioningTypes.isEmpty()) {
            return;
        }

        // Set even when the given types have no positioners, so a running execute still ends with
        // CANCELLED.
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
     * Sends the current in-progress state at once, so a listener added during a run learns that a
     * run is active without waiting for the next event.
     */
    void addLifecycleListener(MultiplePositioningLifecycleListener listener) {
        lifecycleListeners.add(listener);
        listener.multiplePositioningInProgress(isInProgress);
    }

    void removeLifecycleListener(MultiplePositioningLifecycleListener listener) {
        lifecycleListeners.remove(listener);
    }
}
