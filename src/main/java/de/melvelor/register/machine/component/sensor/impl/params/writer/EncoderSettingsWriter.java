/*
 * Fills the encoder settings in two places. The SDO object gets a fixed counter resolution, the
 * encoder resolution and a trigger mode. The sensor parameter object gets the encoder id and the
 * same resolution. With hardware faked, only the parameter object is filled.
 */
package de.melvelor.register.machine.component.sensor.impl.params.writer;

import de.melvelor.register.domain.config.Trigger;
import de.melvelor.register.machine.component.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.machine.component.sensor.impl.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.encoder.EncoderSettingsSDOTransferObject;

class EncoderSettingsWriter {

    private final static short COUNTER_RESOLUTION = -1;

    static void writeTransferObject(
            IncrementalEncoderSettings incrementalEncoderSettings,
            Trigger trigger,
            EncoderSettingsSDOTransferObject sdoTransferObject,
            SensorParameterTransferObject sensorParameterTransferObject) {
        if (!HardwareFake.FAKE) {
            sdoTransferObject.setCounterResolution(COUNTER_RESOLUTION);
            // 1 period = 4 parts
            sdoTransferObject.setEncoderResolution(incrementalEncoderSettings.getResolutionDigits()*4);
            writeTriggerMode(trigger, sdoTransferObject);
        }

        // These two setters run even when hardware is faked, unlike the SDO setters above.
        sensorParameterTransferObject.setAssignedEncoder(incrementalEncoderSettings.getId());
        // Uses the same fourfold value as the SDO object; for example, 2500 digits give 10000.
        sensorParameterTransferObject.setEncoderResolution(incrementalEncoderSettings.getResolutionDigits()*4);
    }

    /**
     * Maps each listed trigger to a mode code from 0 to 7, never producing 1. Any other trigger
     * leaves the mode unset, and a null trigger throws NullPointerException at the switch.
     */
    private static void writeTriggerMode(Trigger trigger, EncoderSettingsSDOTransferObject transferObject) {
        switch (trigger) {
            case ZERO_AT_CURRENT_POSITION:
                transferObject.setTriggerMode(0);
                break;
            case ENCZERO_ZERO_AT_CURRENT_POSITION:
                transferObject.setTriggerMode(2);
                break;
            case ENCZERO_ZERO_AT_ENCZERO:
                transferObject.setTriggerMode(3);
                break;
            case PROXI_ZERO_AT_CURRENT_POSITION:
                transferObject.setTriggerMode(4);
                break;
            case PROXI_ZERO_AT_PROXI:
                transferObject.setTriggerMode(5);
                break;
            case ENCZERO_PROXI_ZERO_AT_CURRENT_POSITION:
                transferObject.setTriggerMode(6);
                break;
            case ENCZERO_PROXI_ZERO_AT_PROXI:
                transferObject.setTriggerMode(7);
                break;
            default:
                break;
        }
    }
}
