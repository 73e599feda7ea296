/*
 * Keeps one listener per contributing measurement and feeds all of them into a shared Controller
 * that forms the global AMR state. setMeasurementsToContributeToGlobalAmrState compares the
 * requested measurements with those already tracked. It stops and drops the listeners of
 * measurements no longer requested, and creates and starts listeners for new ones. Measurements in
 * both sets keep their existing listeners.
 */
package de.melvelor.register.business.proxy.impl.externsignals.globalamr;

import de.melvelor.register.machine.processor.api.measurement.Measurement;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The global AMR state.
 * <p>
 * Summarizes the single AMR states towards a global AMR state.
 * <p/>
 */
public class GlobalAmrState {

    private final Controller controller;
    private final Map<Measurement, SingleAmrStateListener> measurementToListenerMap;

    public GlobalAmrState(GlobalAmrStateSignal globalAmrStateSignal) {
        this.measurementToListenerMap = new HashMap<Measurement, SingleAmrStateListener>();
        this.controller = new Controller(globalAmrStateSignal);
    }

    public void setMeasurementsToContributeToGlobalAmrState(
            Collection<Measurement> measurementsToContribute) {

        // A live view of the map's keys; both difference sets below are copied from it before the
        // map changes.
        Set<Measurement> measurementsCurrentlyContributing = measurementToListenerMap.keySet();

        Set<Measurement> measurementsToRemove =
                new HashSet<Measurement>(measurementsCurrentlyContributing);
        // Example: with {A, B} tracked and {B, C} requested, removal gives {A} and addition gives
        // {C}, while B keeps its listener; an empty request removes every listener.
        measurementsToRemove.removeAll(measurementsToContribute);

        Set<Measurement> measurementsToAdd =
                new HashSet<Measurement>(measurementsToContribute);
        measurementsToAdd.removeAll(measurementsCurrentlyContributing);

        for (Measurement measurementToRemove : measurementsToRemove) {
            SingleAmrStateListener singleStateListener =
                    measurementToListenerMap.remove(measurementToRemove);
            // Stopping also marks the measurement inactive, so a removed measurement no longer
            // counts toward the global state.
            singleStateListener.stopContributingToGlobalAmrState();
        }

        for (Measurement measurementToAdd : measurementsToAdd) {
            SingleAmrStateListener singleStateListener =
                    new SingleAmrStateListener(controller, measurementToAdd);
            measurementToListenerMap.put(measurementToAdd, singleStateListener);
            singleStateListener.startContributingToGlobalAmrState();
        }
    }
}
