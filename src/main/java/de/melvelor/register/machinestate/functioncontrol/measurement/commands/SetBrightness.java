package de.melvelor.register.machinestate.functioncontrol.measurement.commands;

import de.melvelor.register.machinestate.MachineException;
import de.melvelor.register.machinestate.functioncontrol.Command;

/**
 * Read the range first so the value passed to setBrightness fits its bounds and step.
 */
public interface SetBrightness extends Command {
	/**
	 * Gives the brightness Range
	 * @return the range
	 */
  BrightnessRange getBrightnessRange();
	
	/**
	 * Sets the brightness to a new value
	 * @param brightness
	 * @throws MachineException
	 */
	public void setBrightness(int brightness) throws MachineException;
}
