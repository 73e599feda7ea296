/*
 * Describes a tuning factor range by its minimum, maximum and step size.
 */
package de.melvelor.register.machine.processor.api.register.commands;

public interface ControlTuningFactorsModel {
	
	int getMin();
	int getMax();
	int getStepSize();

}
