package de.melvelor.register.machine.processor.api.measurement.commands;

import de.melvelor.register.machine.processor.api.Command;
import de.melvelor.register.machine.processor.api.MachineException;

/**
 * Controls brightness values.<br/>
 */
public interface SetBrightness extends Command {
    /**
     * Valid values for setBrightness run from the lower to the upper value in steps of stepsize,
     * for example 0, 10, 20 up to 100.
     */
    BrightnessRange getBrightnessRange();

    /**
     * Determines the brightness value.<br/>
     *
     * @param brightnessValue
     *            the brightness value to set
     * @throws MachineException
     */
    void setBrightness(int brightnessValue) throws MachineException;
}
