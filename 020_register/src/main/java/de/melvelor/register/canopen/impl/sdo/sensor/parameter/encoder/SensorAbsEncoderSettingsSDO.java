/*
 * Describes the abs_enc_settings object as three elements registered with SDOImpl in the
 * constructor. Each element's fourth argument is the running sum of the widths before it.
 */
package de.melvelor.register.canopen.impl.sdo.sensor.parameter.encoder;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.encoder.AbsEncoderSettingsSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

public class SensorAbsEncoderSettingsSDO extends SDOImpl {

	private SDOElementImpl type = new SDOElementImpl("type", (short) 1, 2, (short) 0, UInt.class);
	/**
	 * The 2-byte UInt at offset 0 puts resolution at offset 2. Resolution then covers bytes 2 to
	 * 5, so zero starts at 6, giving ten bytes in all.
	 */
	private SDOElementImpl resolution = new SDOElementImpl("resolution", (short) 2, 4, (short) 2, DInt.class);
	private SDOElementImpl zero = new SDOElementImpl("zero", (short) 3, 4, (short) 6, UDInt.class);

	public SensorAbsEncoderSettingsSDO() {
		super("abs_enc_settings", (long) 0x8018, AbsEncoderSettingsSDOTransferObject.class, true, true, true);
		super.addSDOElement(type);
		super.addSDOElement(resolution);
		super.addSDOElement(zero);
	}
}
