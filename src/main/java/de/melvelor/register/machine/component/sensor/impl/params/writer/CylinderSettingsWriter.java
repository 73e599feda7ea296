/*
 * Fills the cylinder settings. The SDO object gets the encoder zero-to-zero value stored for the
 * given sensor configuration index, plus a fixed standstill speed. The sensor parameter object
 * gets the same standstill speed.
 */
package de.melvelor.register.machine.component.sensor.impl.params.writer;

import de.melvelor.register.machine.component.sensor.impl.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.persistence.application.ApplicationSettingsDelegate;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.CylinderSettingsSDOTransferObject;

class CylinderSettingsWriter {
    
    private final static short SPEED_STANDSTILL = 32;
    
    static void writeTransferObject(
            CylinderSettingsSDOTransferObject sdoTransferObject,
            SensorParameterTransferObject sensorParameterTransferObject,
            ApplicationSettingsDelegate applicationSettingsDelegate, int sensorConfigurationIndex) {
        if (!HardwareFake.FAKE) {
            Integer encZeroToZero = applicationSettingsDelegate.getSensorEncZeroToZero(sensorConfigurationIndex);
            // A missing stored value becomes 0; for example, null for some index writes 0, and a
            // stored 150 writes 150.
            int transferObjectZeroToZero = encZeroToZero == null ? 0 : encZeroToZero;
            sdoTransferObject.setEncZeroToZero(transferObjectZeroToZero);
            sdoTransferObject.setSpeedStandstill(SPEED_STANDSTILL);
        }
        
        // Set even when hardware is faked, so the parameter object always carries the standstill
        // speed.
        sensorParameterTransferObject.setSpeedStandstill(SPEED_STANDSTILL);
    }
}
