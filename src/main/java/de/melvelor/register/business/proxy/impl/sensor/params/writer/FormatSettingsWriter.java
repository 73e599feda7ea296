package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.business.proxy.impl.sensor.api.FormatSettings;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.FormatSettingsSDOTransferObject;

/**
 * Utility class to write {@link FormatSettingsSDOTransferObject}.
 */
class FormatSettingsWriter {

	/**
	 * Fill a given transfer object with the given data.
	 *
	 * @param formatSettingsSDOTransferObject Target transfer object.
	 * @param sensorParameterTransferObject Target transfer object.
	 * @param formatSettings Given data.
	 */
	static void writeTransferObject(final FormatSettingsSDOTransferObject formatSettingsSDOTransferObject,
			final SensorParameterTransferObject sensorParameterTransferObject, final FormatSettings formatSettings)
	{
		// In fake mode only the parameter object is filled; the SDO object keeps its previous
		// values.
		if (!SensorFake.FAKE)
		{
			// The format size is passed on in micrometers, as delivered by the settings.
			formatSettingsSDOTransferObject.setFormatSizeY(formatSettings.getFormatSizeYMicrometer());
			formatSettingsSDOTransferObject.setImpressionPerFormat(formatSettings.getImpressionsPerFormat());
			formatSettingsSDOTransferObject.setImpressionPerRevolution(formatSettings.getImpressionsPerRevolution());
		}

		// Only the Y size goes to the parameter object, and it is written whether or not the
		// sensor is faked.
		sensorParameterTransferObject.setFormatSizeY(formatSettings.getFormatSizeYMicrometer());
	}
}
