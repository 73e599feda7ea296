/*
 * Describes the encoder_settings object as two unsigned 4-byte elements followed by one 2-byte
 * element. They are added to SDOImpl in the same order as their sub-element numbers 1 to 3.
 */
package de.melvelor.register.canopen.impl.sdo.sensor.parameter.encoder;

import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.encoder.EncoderSettingsSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

public class SensorEncoderSettingsSDO extends SDOImpl {

	private SDOElementImpl counterResolution = new SDOElementImpl("counter_resolution", (short) 1, 4, (short) 0,
			UDInt.class);
	private SDOElementImpl encoderResolution = new SDOElementImpl("encoder_resolution", (short) 2, 4, (short) 4,
			UDInt.class);
	/**
	 * The two UDInt elements before it take 4 bytes each, so trigger_mode sits at offset 0 + 4 + 4
	 * = 8 and the layout ends at byte 10.
	 */
	private SDOElementImpl triggerMode = new SDOElementImpl("trigger_mode", (short) 3, 2, (short) 8, UInt.class);

	public SensorEncoderSettingsSDO() {
		super("encoder_settings", (long) 0x8010, EncoderSettingsSDOTransferObject.class, true, true, true);
		super.addSDOElement(counterResolution);
		super.addSDOElement(encoderResolution);
		super.addSDOElement(triggerMode);
	}

}
