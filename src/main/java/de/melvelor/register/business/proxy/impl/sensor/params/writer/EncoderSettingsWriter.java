package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.business.proxy.impl.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.encoder.EncoderSettingsSDOTransferObject;
import de.melvelor.register.domain.config.Trigger;

/**
 * Utility class to write {@link EncoderSettingsSDOTransferObject}.
 */
class EncoderSettingsWriter {

	/**
	 * Written unchanged to every encoder SDO object; it does not depend on the settings or the
	 * trigger.
	 */
	private static final short COUNTER_RESOLUTION = -1;

	/**
	 * Fill a given transfer object with the given data.
	 *
	 * @param incrementalEncoderSettings Given data.
	 * @param trigger Trigger mode.
	 * @param sdoTransferObject Target transfer object.
	 * @param sensorParameterTransferObject Target transfer object.
	 */
	static void writeTransferObject(final IncrementalEncoderSettings incrementalEncoderSettings, final Trigger trigger, final EncoderSettingsSDOTransferObject sdoTransferObject,
			final SensorParameterTransferObject sensorParameterTransferObject)
	{
		// In fake mode the SDO object is left untouched, but the sensor parameter object below is
		// still filled.
		if (!SensorFake.FAKE)
		{
			sdoTransferObject.setCounterResolution(COUNTER_RESOLUTION);
			// The resolution is sent as four times the digits, e.g. 1024 digits become 4096.
			sdoTransferObject.setEncoderResolution(incrementalEncoderSettings.getResolutionDigits() * 4);
			writeTriggerMode(trigger, sdoTransferObject);
		}

		// Always written, also in fake mode. Keep the factor 4 the same as for the SDO object so
		// both report one resolution.
		sensorParameterTransferObject.setAssignedEncoder(incrementalEncoderSettings.getId());
		sensorParameterTransferObject.setEncoderResolution(incrementalEncoderSettings.getResolutionDigits() * 4);
	}

	/**
	 * Maps the trigger to the numeric trigger mode of the transfer object.
	 *
	 * @param trigger Trigger mode.
	 * @param settingsSDOTransferObject Target transfer object.
	 */
	private static void writeTriggerMode(final Trigger trigger, final EncoderSettingsSDOTransferObject settingsSDOTransferObject) {

		// Mode 1 is never written. A trigger without a case leaves the trigger mode as it was, and
		// a null trigger throws NullPointerException.
		switch (trigger) {
		case ZERO_AT_CURRENT_POSITION:
			settingsSDOTransferObject.setTriggerMode(0);
			break;
		case ENCZERO_ZERO_AT_CURRENT_POSITION:
			settingsSDOTransferObject.setTriggerMode(2);
			break;
		case ENCZERO_ZERO_AT_ENCZERO:
			settingsSDOTransferObject.setTriggerMode(3);
			break;
		case PROXI_ZERO_AT_CURRENT_POSITION:
			settingsSDOTransferObject.setTriggerMode(4);
			break;
		case PROXI_ZERO_AT_PROXI:
			settingsSDOTransferObject.setTriggerMode(5);
			break;
		case ENCZERO_PROXI_ZERO_AT_CURRENT_POSITION:
			settingsSDOTransferObject.setTriggerMode(6);
			break;
		case ENCZERO_PROXI_ZERO_AT_PROXI:
			settingsSDOTransferObject.setTriggerMode(7);
			break;
		}
	}
}
