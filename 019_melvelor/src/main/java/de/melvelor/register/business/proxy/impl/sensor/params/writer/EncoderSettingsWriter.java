/*
 * Fills an encoder transfer object from incremental encoder settings and a trigger choice. It
 * writes the assigned encoder id, a counter resolution fixed at -1, a resolution four times the
 * encoder's digit count, and a numeric trigger mode, in that order.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.Trigger;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.EncoderSettingsTransferObject;

class EncoderSettingsWriter {

	static void writeTransferObject(IncrementalEncoderSettings incrementalEncoderSettings, Trigger trigger, EncoderSettingsTransferObject encoderSettingsTransferObject) {
		encoderSettingsTransferObject.setAssignedEncoder(incrementalEncoderSettings.getId());
		encoderSettingsTransferObject.setCounterResolution(-1L);
		writeResolution(incrementalEncoderSettings, encoderSettingsTransferObject);
		writeTriggerMode(trigger, encoderSettingsTransferObject);
	}

	private static void writeResolution(IncrementalEncoderSettings incrementalEncoderSettings, EncoderSettingsTransferObject encoderSettingsTransferObject) {
		// Multiplies the digit count by 4, so 1024 digits gives 4096.
		encoderSettingsTransferObject.setEncoderResolution(incrementalEncoderSettings.getResolutionDigits() * 4);
	}

	private static void writeTriggerMode(Trigger trigger, EncoderSettingsTransferObject encoderSettingsTransferObject) {
		// Code 1 is never produced. Any trigger not listed falls to default and leaves the trigger
		// mode as it was, and a null trigger throws NullPointerException at the switch.
		switch (trigger) {
			case ZERO_AT_CURRENT_POSITION:
				encoderSettingsTransferObject.setTriggerMode(0);
				break;
			case ENCZERO_ZERO_AT_CURRENT_POSITION:
				encoderSettingsTransferObject.setTriggerMode(2);
				break;
			case ENCZERO_ZERO_AT_ENCZERO:
				encoderSettingsTransferObject.setTriggerMode(3);
				break;
			case PROXI_ZERO_AT_CURRENT_POSITION:
				encoderSettingsTransferObject.setTriggerMode(4);
				break;
			case PROXI_ZERO_AT_PROXI:
				encoderSettingsTransferObject.setTriggerMode(5);
				break;
			case ENCZERO_PROXI_ZERO_AT_CURRENT_POSITION:
				encoderSettingsTransferObject.setTriggerMode(6);
				break;
			case ENCZERO_PROXI_ZERO_AT_PROXI:
				encoderSettingsTransferObject.setTriggerMode(7);
				break;
			default:
				break;
		}
	}

}
