/*
 * Fills the absolute encoder SDO object from the measuring method and the configured absolute
 * encoder type, and does nothing when hardware is faked.
 */
package de.melvelor.register.machine.component.sensor.impl.params.writer;

import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.encoder.AbsEncoderSettingsSDOTransferObject;

class AbsEncoderSettingsWriter {

    static void writeTransferObject(
            SensorMeasuringMethod measuringMethod,
            SensorConfiguration sensorConfiguration,
            AbsEncoderSettingsSDOTransferObject sdoTransferObject) {
        if (HardwareFake.FAKE) {
            return;
        }
        
        // Only the web cylinder method looks at the encoder type; every other method writes type 0
        // and resolution 0.
        if (SensorMeasuringMethod.WEB_CYLINDER.equals(measuringMethod)) {
            if (sensorConfiguration.getAbsoluteEncoderType() instanceof SensorConfiguration.TR_CE65M) {
                sdoTransferObject.setType(1);
                sdoTransferObject.setResolution(((SensorConfiguration.TR_CE65M) sensorConfiguration.getAbsoluteEncoderType()).getScale());
            } else if (sensorConfiguration.getAbsoluteEncoderType() instanceof SensorConfiguration.K5868AbsoluteEncoder) {
                sdoTransferObject.setType(0);
                sdoTransferObject.setResolution(0);
            }
        } else {
            sdoTransferObject.setType(0);
            sdoTransferObject.setResolution(0);
        }
        // The zero value is set to 0 in every non-fake case, whichever branch ran.
        sdoTransferObject.setZero(0L);
    }
}
