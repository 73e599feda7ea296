/*
 * Binds the range-checked brightness setter to the second flash channel. Once the base class has
 * validated the value, it goes to the illumination commands' flash-two setter, and sensor errors
 * come back through the base class.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.machine.functioncontrol.measurement.commands.BrightnessRange;

/**
 * Setter for the second flash brightness of the illumination led.
 */
class SetBrightnessFlashTwoImpl extends SetBrightnessImpl {
    SetBrightnessFlashTwoImpl(CamIlluminationCommands camIlluminationCommands, BrightnessRange brightnessRange) {
        super(camIlluminationCommands, brightnessRange);
    }

    @Override
    protected void setBrightnessValue(int flashBrightness) throws SensorException {
        camIlluminationCommands.setBrightnessFlashTwo(flashBrightness);
    }
}
