/*
 * Fills the absolute encoder type code and resolution of a transfer object from the measuring
 * method and the configured encoder. Only a web-cylinder measurement with a TR_CE65M encoder
 * yields a non-zero pair, whose resolution is that encoder's scale.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorMeasuringMethod;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.AbsEncoderSettingsTransferObject;

class AbsEncoderSettingsWriter {

	static void writeTransferObject(SensorMeasuringMethod measuringMethod, SensorConfiguration sensorConfiguration, AbsEncoderSettingsTransferObject absEncoderSettingsTransferObject) {
		// The constant is on the left, so a null measuring method takes the else branch instead of
		// throwing.
		if (SensorMeasuringMethod.WEB_CYLINDER.equals(measuringMethod)) {
			if (sensorConfiguration.getAbsoluteEncoderType() instanceof SensorConfiguration.TR_CE65M) {
				absEncoderSettingsTransferObject.setAbsEncoderType(1);
				absEncoderSettingsTransferObject.setAbsEncoderResolution(((SensorConfiguration.TR_CE65M) sensorConfiguration.getAbsoluteEncoderType()).getScale());				
			} else if (sensorConfiguration.getAbsoluteEncoderType() instanceof SensorConfiguration.K5868AbsoluteEncoder) {
				absEncoderSettingsTransferObject.setAbsEncoderType(0);
				absEncoderSettingsTransferObject.setAbsEncoderResolution(0);					
			}
		} else {
			absEncoderSettingsTransferObject.setAbsEncoderType(0);
			absEncoderSettingsTransferObject.setAbsEncoderResolution(0);
		}
	}
	
}
