/*
 * Describes the abs_enc_parameter object, passed to SDOImpl with 0x8019, as a single signed 4-byte
 * element, zero_to_ref_pos_x.
 */
package de.melvelor.register.canopen.impl.sdo.sensor.parameter.encoder;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.encoder.AbsEncoderParameterSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

public class SensorAbsEncoderParameterSDO extends SDOImpl {

	/**
	 * Sub-element 1 with width 4 at offset 0, so this one element fills the whole 4-byte layout.
	 */
	private SDOElementImpl zeroToRefPosX = new SDOElementImpl("zero_to_ref_pos_x", (short) 1, 4, (short) 0, DInt.class);

	public SensorAbsEncoderParameterSDO() {
		super("abs_enc_parameter", (long) 0x8019, AbsEncoderParameterSDOTransferObject.class, true, true, true);
		super.addSDOElement(zeroToRefPosX);
	}
}
