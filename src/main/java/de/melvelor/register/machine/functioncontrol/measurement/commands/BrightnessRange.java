/*
 * Describes brightness values by lower bound, upper bound and step size.
 */
package de.melvelor.register.machine.functioncontrol.measurement.commands;

public interface BrightnessRange {

	int getUpperValue();

	int getLowerValue();

	int getStepsize();

}
