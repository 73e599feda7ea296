/*
 * Upper bound, lower bound and step size, as returned by SetBrightness.getBrightnessRange.
 */
package de.melvelor.register.machinestate.functioncontrol.measurement.commands;

public interface BrightnessRange {

	int getUpperValue();
	public int getLowerValue();
	int getStepsize();
	
}
