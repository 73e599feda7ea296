package de.melvelor.register.business.proxy.impl.externsignals.globalamr;

import de.melvelor.register.machine.functioncontrol.measurement.Measurement;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GlobalAmrState {
	private final Controller controller;
	private final Map<Measurement, SingleAmrStateListener> measurementToListenerMap = new HashMap<Measurement, SingleAmrStateListener>();

	public GlobalAmrState(GlobalAmrStateSignal globalAmrStateSignal) {
		controller = new Controller(globalAmrStateSignal);
	}

	/**
	 * Use this method to add measurements and to remove those that are no
	 * longer contained in the given collection.
	 * 
	 * The GlobalAmrStateSignal is written "ON" as long as even one of the measurements
	 * in this method contain active Amr. Otherwise, the signal is switched off.
	 */
	public void setMeasurementsToContributeToGlobalAmrState(Collection<Measurement> measurementsToContribute) {
		// This is a live view of the map. Both difference sets are computed before the map is
		// modified below.
		Set<Measurement> measurementsCurrentlyContributing = measurementToListenerMap.keySet();
		Set<Measurement> measurementsToRemove = new HashSet<Measurement>(measurementsCurrentlyContributing);
		measurementsToRemove.removeAll(measurementsToContribute);
		Set<Measurement> measurementsToAdd = new HashSet<Measurement>(measurementsToContribute);
		measurementsToAdd.removeAll(measurementsCurrentlyContributing);
		// Removals run first. Each one marks its measurement inactive, so a measurement that is
		// dropped stops keeping the signal on. An empty collection removes every measurement and
		// the signal ends up off.
		for (Measurement measurementToRemove : measurementsToRemove) {
			SingleAmrStateListener singleStateListener = measurementToListenerMap.remove(measurementToRemove);
			singleStateListener.stopContributingToGlobalAmrState();
		}
		// Only measurements not already present get a new listener, so passing the same collection
		// again registers nothing twice.
		for (Measurement measurementToAdd : measurementsToAdd) {
			SingleAmrStateListener singleStateListener = new SingleAmrStateListener(controller, measurementToAdd);
			measurementToListenerMap.put(measurementToAdd, singleStateListener);
			singleStateListener.startContributingToGlobalAmrState();
		}
	}

}
