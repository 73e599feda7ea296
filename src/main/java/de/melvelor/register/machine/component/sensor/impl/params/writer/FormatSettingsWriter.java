/*
 * Writes the format size along Y and the impressions per format and per revolution into the format
 * SDO object, and writes the format size alone into the sensor parameter object.
 */
package de.melvelor.register.machine.component.sensor.impl.params.writer;

import de.melvelor.register.machine.component.sensor.api.FormatSettings;
import de.melvelor.register.machine.component.sensor.impl.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.FormatSettingsSDOTransferObject;

class FormatSettingsWriter {

    static void writeTransferObject(
            FormatSettingsSDOTransferObject sdoTransferObject,
            SensorParameterTransferObject sensorParameterTransferObject,
            FormatSettings formatSettings) {
        if (!HardwareFake.FAKE) {
            sdoTransferObject.setFormatSizeY(formatSettings.getFormatSizeYMicrometer());
            sdoTransferObject.setImpressionPerFormat(formatSettings.getImpressionsPerFormat());
            sdoTransferObject.setImpressionPerRevolution(formatSettings.getImpressionsPerRevolution());
        }
        
        // Set even when hardware is faked, so the parameter object receives the micrometre format
        // size in both cases.
        sensorParameterTransferObject.setFormatSizeY(formatSettings.getFormatSizeYMicrometer());
    }
}
