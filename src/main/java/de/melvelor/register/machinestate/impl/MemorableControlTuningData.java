/*
 * Immutable holder that pairs a register-control tuning factor with a forward and a backward
 * ControlParameterSet, all fixed at construction.
 */
package de.melvelor.register.machinestate.impl;

import de.melvelor.register.domain.business.registercontrol.api.ControlParameterSet;

/**
 * Additionally store a tuning factor for register control parameter sets.
 */
class MemorableControlTuningData {
	
	/**
	 * The factor is stored without any range check.
	 */
	private final int controlTuningFactor;
	private final ControlParameterSet forwardControlParameterSet;
	private final ControlParameterSet backwardControlParameterSet;
	
	
	/**
	 * Constructor.
	 */
	MemorableControlTuningData(int controlTuningFactor, ControlParameterSet forwardControlParameterSet, ControlParameterSet backwardControlParameterSet) {
		this.controlTuningFactor = controlTuningFactor;
		// The parameter sets are stored as given, so changes made through the caller's references
		// show here too.
		this.forwardControlParameterSet = forwardControlParameterSet;
		this.backwardControlParameterSet = backwardControlParameterSet;
	}

	
	int getControlTuningFactor() {
		return controlTuningFactor;
	}

	ControlParameterSet getForwardControlParameterSet() {
		return forwardControlParameterSet;
	}

	ControlParameterSet getBackwardControlParameterSet() {
		return backwardControlParameterSet;
	}

}
