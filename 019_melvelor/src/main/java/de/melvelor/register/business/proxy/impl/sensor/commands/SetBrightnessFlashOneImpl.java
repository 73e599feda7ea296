/*
 * Specialises SetBrightnessImpl for the first flash. The range is passed unchanged to the base
 * class, and the brightness value goes to the shared illumination helper's flash-one setter, whose
 * SensorException propagates.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.machine.functioncontrol.measurement.commands.BrightnessRange;

class SetBrightnessFlashOneImpl extends SetBrightnessImpl {

    SetBrightnessFlashOneImpl(CamIlluminationCommands camIlluminationCommands, BrightnessRange brightnessRange) {
        super(camIlluminationCommands, brightnessRange);
    }

    @Override
    protected void setBrightnessValue(int brightness) throws SensorException {
        camIlluminationCommands.setBrightnessFlashOne(brightness);
    }

}
