/*
 * Command that sets a brightness value, with a BrightnessRange giving the lower and upper bounds
 * and step size for it.
 */
package de.melvelor.register.machine.functioncontrol.measurement.commands;

import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.Command;

public interface SetBrightness extends Command {

	BrightnessRange getBrightnessRange();

	void setBrightness(int valueBrightness) throws MachineException;

}
