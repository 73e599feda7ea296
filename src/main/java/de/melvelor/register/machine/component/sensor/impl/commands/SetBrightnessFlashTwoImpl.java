/*
 * Binds the shared brightness command to flash two: the superclass checks the value against this
 * instance's range and then calls the override below.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.BrightnessRange;

/**
 * Routes a range-checked brightness value to flash two. The range check itself is done in
 * SetBrightnessImpl.setBrightness.
 */
class SetBrightnessFlashTwoImpl extends SetBrightnessImpl {
    
    /**
     * The range passed here is the one setBrightness checks against, and it is exposed through
     * getBrightnessRange.
     */
    SetBrightnessFlashTwoImpl(final CamIlluminationCommands camIlluminationCommands, final BrightnessRange brightnessFlashTwoRange) {
        super(camIlluminationCommands, brightnessFlashTwoRange);
    }

    @Override
    protected void setBrightnessValue(final int brightness) throws SensorException {
        camIlluminationCommands.setBrightnessFlashTwo(brightness);
    }

}
