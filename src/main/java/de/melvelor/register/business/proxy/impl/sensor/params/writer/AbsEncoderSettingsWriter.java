/*
 * Fills the absolute-encoder SDO object from the measuring method and the configured encoder type.
 * Only the web-cylinder method with a TR_CE65M encoder gets type 0x01 and the encoder's scale as
 * its resolution. The web-cylinder method with the other named encoder, and every other method,
 * get type 0x00 and resolution 0. Fake mode leaves the object untouched.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.encoder.AbsEncoderSettingsSDOTransferObject;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;

/**
 * Writer of absolute encoder settings.
 *
 */
class AbsEncoderSettingsWriter {
	static void writeTransferObject(final SensorMeasuringMethod measuringMethod,
			final SensorConfiguration sensorConfiguration,
			final AbsEncoderSettingsSDOTransferObject absEncoderSettingsTransferObject) {
		if (SensorFake.FAKE)
			return;


		if (SensorMeasuringMethod.WEB_CYLINDER.equals(measuringMethod)) {
			// If the configured encoder type matches neither branch, type and resolution are not
			// set here; only the zero value below is.
			if (sensorConfiguration.getAbsoluteEncoderType() instanceof SensorConfiguration.TR_CE65M) {
				absEncoderSettingsTransferObject.setType(0x01);
				absEncoderSettingsTransferObject.setResolution(
						((SensorConfiguration.TR_CE65M) sensorConfiguration.getAbsoluteEncoderType()).getScale());
			} else if (sensorConfiguration.getAbsoluteEncoderType() instanceof SensorConfiguration.K5868AbsoluteEncoder) {
				absEncoderSettingsTransferObject.setType(0x00);
				absEncoderSettingsTransferObject.setResolution(0x0000);
			}
		} else {
			absEncoderSettingsTransferObject.setType(0x00);
			absEncoderSettingsTransferObject.setResolution(0x0000);
		}
		// The zero offset is reset to 0 in every case outside fake mode.
		absEncoderSettingsTransferObject.setZero(0L);
	}
}
