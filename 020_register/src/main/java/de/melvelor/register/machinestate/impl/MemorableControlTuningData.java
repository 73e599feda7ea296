/*
 * Immutable holder for three int tuning values, a control tuning factor and forward and backward
 * control parameter sets. They are fixed in the constructor and read through package-private
 * getters, and MemorableMachineState keeps one instance per channel index.
 */
package de.melvelor.register.machinestate.impl;

class MemorableControlTuningData {
	private final int controlTuningFactor;
	private final int forwardControlParameterSet;
	private final int backwardControlParameterSet;
	
	MemorableControlTuningData(int controlTuningFactor, int forwardControlParameterSet,
			int backwardControlParameterSet) {
		super();
		this.controlTuningFactor = controlTuningFactor;
		this.forwardControlParameterSet = forwardControlParameterSet;
		this.backwardControlParameterSet = backwardControlParameterSet;
	}
	
	int getControlTuningFactor() {
		return controlTuningFactor;
	}

	int getForwardControlParameterSet() {
		return forwardControlParameterSet;
	}

	int getBackwardControlParameterSet() {
		return backwardControlParameterSet;
	}
	
	
}
