/*
 * Binds the shared brightness command to flash one: the superclass checks the value against this
 * instance's range and then calls the override below.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.BrightnessRange;

/**
 * Routes a range-checked brightness value to flash one. The range check itself is done in
 * SetBrightnessImpl.setBrightness.
 */
class SetBrightnessFlashOneImpl extends SetBrightnessImpl {
    
    /**
     * The range passed here is the one setBrightness checks against, and it is exposed through
     * getBrightnessRange.
     */
    SetBrightnessFlashOneImpl(final CamIlluminationCommands camIlluminationCommands, final BrightnessRange brightnessFlashOneRange) {
        super(camIlluminationCommands, brightnessFlashOneRange);
    }

    @Override
    protected void setBrightnessValue(final int brightness) throws SensorException {
        camIlluminationCommands.setBrightnessFlashOne(brightness);
    }

}
