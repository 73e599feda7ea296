package de.melvelor.register.machine.component.sensor.impl.params.writer;

import de.melvelor.register.machine.component.sensor.api.Gear;
import de.melvelor.register.machine.component.sensor.impl.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.GearSettingsSDOTransferObject;

/**
 * This class is responsible for writing the sensor parameter gear settings to the hardware, more specifically, the backing transfer object.
 * */
class GearSettingsWriter {

    /**
     * Only the SDO object is skipped in fake mode. The sensor transfer object always gets
     * numerator and denominator, so the gear is still stored when no hardware is attached.
     */
    static void writeTransferObject(GearSettingsSDOTransferObject sdoTransferObject, SensorParameterTransferObject sensorTransferObject, Gear gear) {
        if (!HardwareFake.FAKE) {
            sdoTransferObject.setGearNumerator(gear.getNumerator());
            sdoTransferObject.setGearDenominator(gear.getDenominator());
        }

        sensorTransferObject.setGearNumerator(gear.getNumerator());
        sensorTransferObject.setGearDenominator(gear.getDenominator());
    }

}
