/*
 * Holds a tuning factor range that is fixed once constructed.
 */
package de.melvelor.register.machine.processor.api.register.commands;

public class ControlTuningFactorsModelImpl implements ControlTuningFactorsModel {

	private final int min;
	private final int max;
	private final int stepSize;

	/**
	 * Stores the values as passed, without checking that min does not exceed max.
	 */
	public ControlTuningFactorsModelImpl(int min, int max, int stepSize) {
		this.min = min;
		this.max = max;
		this.stepSize = stepSize;
	}

	@Override
	public int getMax() {
		return max;
	}

	@Override
	public int getMin() {
		return min;
	}

	@Override
	public int getStepSize() {
		return stepSize;
	}

}
