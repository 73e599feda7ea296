/*
 * Describes one object as four 32-bit elements on the SDOImpl base: two unsigned (UDInt) values
 * followed by two signed (DInt) values. The constructor builds each element and then adds them in
 * the order of their second argument, 1 to 4. The layout is fixed once construction returns.
 */
package de.melvelor.register.canopen.impl.sdo.sensor;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.register.canopen.api.sdo.sensor.AbsEncoderInfoSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

public class SensorAbsEncoderInfoSDO extends SDOImpl {

	private SDOElementImpl absPosition;
	private SDOElementImpl zero;
	private SDOElementImpl position;
	private SDOElementImpl zeroToRefPosX;
		
	public SensorAbsEncoderInfoSDO() {
		super("sensor_abs_encoder_info", 0x9018, AbsEncoderInfoSDOTransferObject.class, true, true, true);
		
		absPosition = new SDOElementImpl("abs_position", (short)1, (short)4, 0, UDInt.class);
		zero = new SDOElementImpl("zero", (short)2, (short)4, 4, UDInt.class);
		// Offsets run 0, 4, 8 and 12. Each one is the previous offset plus the previous width of
		// 4, so the four values fill 16 bytes without overlapping.
		position = new SDOElementImpl("position", (short)3, (short)4, 8, DInt.class);
		zeroToRefPosX = new SDOElementImpl("zero_to_ref_pos_x", (short)4, (short)4, 12, DInt.class);
		
		this.addSDOElement(absPosition);
		this.addSDOElement(zero);
		this.addSDOElement(position);
		this.addSDOElement(zeroToRefPosX);
	}

}
