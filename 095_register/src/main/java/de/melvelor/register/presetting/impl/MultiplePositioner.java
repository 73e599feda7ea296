/*
 * Runs presetting moves for several print units at once as one command. configureSinglePositioners
 * fills one of three maps, one per positioning type, with single positioners and the listeners
 * attached to them, and enables the command while any map has entries. execute runs the
 * positioners of the requested types on a thread pool and blocks until they end, bracketing the
 * run with start, in-progress and stop notifications to the lifecycle listeners. The
 * per-positioner listeners forward each single start and stop to the same listeners. cancel,
 * called during a run, stops the requested positioners and makes the run report CANCELLED.
 */
package de.melvelor.register.presetting.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.presetting.MultiplePositioningLifecycleListener;
import de.melvelor.register.presetting.PositioningType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

class MultiplePositioner extends AbstractCommand {

    private static final Logger log = Logger.getLogger(MultiplePositioner.class);
    /**
     * Each map ties a positioner to its listener so that the listener can be detached on
     * reconfiguration; only configureSinglePositioners changes the maps.
     */
    private final Map<SinglePositioner, SinglePositionerListenerImpl> singlePositionerMapLength = new HashMap<SinglePositioner, SinglePositionerListenerImpl>();
    private final Map<SinglePositioner, SinglePositionerListenerImpl> singlePositionerMapSide = new HashMap<SinglePositioner, SinglePositionerListenerImpl>();
    private final Map<SinglePositioner, SinglePositionerListenerImpl> singlePositionerMapTraversebar = new HashMap<SinglePositioner, SinglePositionerListenerImpl>();
    private final List<MultiplePositioningLifecycleListener> lifecycleListeners = new ArrayList<MultiplePositioningLifecycleListener>();
    /**
     * Set by a non-empty cancel and reset by a non-empty execute; it decides the result reported
     * when the run ends.
     */
    private boolean isCancelled;
    /**
     * True between the start and end notifications of execute, and pushed to each listener when it
     * registers.
     */
    private boolean isInProgress;

    /**
     * Replaces the positioners of one type and leaves the other two maps untouched. Any other
     * type, including null, throws IllegalArgumentException before anything changes.
     */
    void configureSinglePositioners(PositioningType positioningType, Collection<SinglePositionerConfiguration> singlePositionerConfigurations) throws IllegalArgumentException {

        Map<SinglePositioner, SinglePositionerListenerImpl> currentSinglePositionersMap;

        if (PositioningType.MOTOR_POSITIONING_LENGTH.equals(positioningType)){
            currentSinglePositionersMap = singlePositionerMapLength;
        } else {
            if (PositioningType.MOTOR_POSITIONING_SIDE.equals(positioningType)) {
                currentSinglePositionersMap = singlePositionerMapSide;
            } else {
                if (PositioningType.TRAVERSEBAR_POSITIONING.equals(positioningType)){
                    currentSinglePositionersMap = singlePositionerMapTraversebar;
                } else {
                    throw new IllegalArgumentException("Unknown positioning type : " + positioningType);
                }
            }
        }
        
        // Old positioners are detached before the map is cleared, so once replaced they no longer
        // report to the lifecycle listeners.
        for (Map.Entry<SinglePositioner, SinglePositionerListenerImpl> entry : currentSinglePositionersMap.entrySet()) {
            entry.getKey().getProcessingListenable().removeListener(entry.getValue());
        }
        currentSinglePositionersMap.clear();

        for (SinglePositionerConfiguration singlePositionerConfiguration : singlePositionerConfigurations) {
            // The name and the listener use the type stored in each configuration, while the map
            // was chosen by the positioningType argument.
            SinglePositioner singlePositioner = new SinglePositioner(
                    "SinglePositioner(" + singlePositionerConfiguration.getPrintUnitIndex() + ", " + singlePositionerConfiguration.getPositioningType() + ")",
                    singlePositionerConfiguration.getMotionControl(),
                    singlePositionerConfiguration.getTargetPositionMm());
            SinglePositionerListenerImpl singlePositionerListener = new SinglePositionerListenerImpl(singlePositionerConfiguration.getPrintUnitIndex(), singlePositionerConfiguration.getPositioningType());
            singlePositioner.getProcessingListenable().addListener(singlePositionerListener);
            currentSinglePositionersMap.put(singlePositioner, singlePositionerListener);
        }
        
        // Example: configuring LENGTH with an empty collection while SIDE still holds entries
        // keeps the command enabled; it becomes not enabled only when all three maps are empty.
        if (hasLengthConfiguration() || hasSideConfiguration() || hasTraversebarConfiguration()){
            changeableEnabledSupported.change(EnabledSupported.ENABLED);
        } else {
            changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
        }
    }

    boolean hasLengthConfiguration(){
        return !singlePositionerMapLength.isEmpty();
    }

    boolean hasSideConfiguration(){
        return !singlePositionerMapSide.isEmpty();
    }

    boolean hasTraversebarConfiguration(){
        return !singlePositionerMapTraversebar.isEmpty();
    }

    /**
     * Turns the processing state of one positioner into lifecycle callbacks tagged with its print
     * unit index and positioning type.
     */
    private class SinglePositionerListenerImpl implements Listenable.Listener<ProcessingState> {

        private final int printUnitIndex;
        private final PositioningType positioningType;

        SinglePositionerListenerImpl(int printUnitIndex, PositioningType positioningType) {
            this.printUnitIndex = printUnitIndex;
            this.positioningType = positioningType;
        }

        @Override
        public void changed(ProcessingState processingState) {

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
            // Any other state is logged as fatal and thrown, so the exception reaches whatever
            // code delivered the state change.
            default:
                String msg = "processing state not supported: " + processingState;
                log.fatal(msg);
                throw new IllegalStateException(msg);
            }
        }
    }

    @Override
    public void execute(Collection<PositioningType> positioningTypes) {

        log.debug("execute: " + positioningTypes);
        // An empty request neither resets isCancelled nor notifies any listener.
        if (positioningTypes.isEmpty()) {
            return;
        }
        isCancelled = false;
        isInProgress = true;
        for (MultiplePositioningLifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.multiplePositioningStarted();
            lifecycleListener.multiplePositioningInProgress(isInProgress);
        }
        // A cached pool creates threads as needed, so all submitted positioners can move at the
        // same time; each run gets its own pool.
        ExecutorService executorService = Executors.newCachedThreadPool();
        if (positioningTypes.contains(PositioningType.MOTOR_POSITIONING_LENGTH)) {
            for (SinglePositioner singlePositioner : singlePositionerMapLength.keySet()) {
                executorService.submit(singlePositioner);
            }
        }
        if (positioningTypes.contains(PositioningType.MOTOR_POSITIONING_SIDE)) {
            for (SinglePositioner singlePositioner : singlePositionerMapSide.keySet()) {
                executorService.submit(singlePositioner);
            }
        }
        if (positioningTypes.contains(PositioningType.TRAVERSEBAR_POSITIONING)) {
            for (SinglePositioner singlePositioner : singlePositionerMapTraversebar.keySet()) {
                executorService.submit(singlePositioner);
            }
        }
        // shutdown accepts no new tasks but lets the submitted ones finish, and awaitTermination
        // then blocks this thread for up to 24 hours; if that time runs out, execution carries on
        // to the end notifications.
        executorService.shutdown();
        try {
            executorService.awaitTermination(24, TimeUnit.HOURS);
        } catch (InterruptedException e) {
            // An interrupt skips the end notifications, so isInProgress stays true and listeners
            // get no stop call for this run.
            String msg = "caught exception";
            log.fatal(msg, e);
            throw new IllegalStateException(msg, e);
        }
        // Listeners see in-progress false before the stop result. Example: cancelling SIDE during
        // a LENGTH-only run still sets isCancelled, so the run reports CANCELLED.
        isInProgress = false;
        for (MultiplePositioningLifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.multiplePositioningInProgress(isInProgress);
            lifecycleListener.multiplePositioningStopped(isCancelled ? MultiplePositioningLifecycleListener.Result.CANCELLED
                    : MultiplePositioningLifecycleListener.Result.FINISHED);
        }
    }

    /**
     * Cancels the positioners of the requested types in traversebar, side, length order, without
     * waiting for them and without touching isInProgress; an empty request leaves isCancelled
     * unchanged.
     */
    void cancel(Collection<PositioningType> positioningTypes) {

        log.debug("cancel: " + positioningTypes);
        if (positioningTypes.isEmpty()) {
            return;
        }
        isCancelled = true;
        if (positioningTypes.contains(PositioningType.TRAVERSEBAR_POSITIONING)) {
            for (SinglePositioner singlePositioner : singlePositionerMapTraversebar.keySet()) {
                singlePositioner.cancel();
            }
        }
        if (positioningTypes.contains(PositioningType.MOTOR_POSITIONING_SIDE)) {
            for (SinglePositioner singlePositioner : singlePositionerMapSide.keySet()) {
                singlePositioner.cancel();
            }
        }
        if (positioningTypes.contains(PositioningType.MOTOR_POSITIONING_LENGTH)) {
            for (SinglePositioner singlePositioner : singlePositionerMapLength.keySet()) {
                singlePositioner.cancel();
            }
        }
    }

    /**
     * The new listener is told the current in-progress state at once; a listener added twice
     * receives every notification twice.
     */
    void addLifecycleListener(MultiplePositioningLifecycleListener listener) {
        lifecycleListeners.add(listener);
        listener.multiplePositioningInProgress(isInProgress);
    }

    /**
     * ArrayList.remove drops only the first occurrence, so a listener that was added twice stays
     * registered once.
     */
    void removeLifecycleListener(MultiplePositioningLifecycleListener listener) {
        lifecycleListeners.remove(listener);
    }
}
