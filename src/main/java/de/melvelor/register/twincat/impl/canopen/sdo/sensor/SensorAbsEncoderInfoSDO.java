/*
 * Describes a fixed binary record to SDOImpl. The super call passes the record's name, the number
 * 0x9018, the transfer object class and three true flags, and four SDOType elements are then
 * registered. Each SDOType takes a name, a number, a size in bytes, an offset and a value type.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.sensor;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.AbsEncoderInfoSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

/**
 * Packs four 4-byte fields into 16 bytes; each offset is the previous offset plus the previous
 * size (0, 4, 8, 12).
 */
public class SensorAbsEncoderInfoSDO extends SDOImpl {

	private SDOType absPosition;
	private SDOType zero;
	private SDOType position;
	private SDOType zeroToRefPosX;
		
	public SensorAbsEncoderInfoSDO() {
		super("sensor_abs_encoder_info", 0x9018, AbsEncoderInfoSDOTransferObject.class, true, true, true);
		
		// abs_position and zero are unsigned UDInt values, holding 0 to 4294967295.
		absPosition = new SDOType("abs_position", 1, 4, 0, UDInt.class);
		zero = new SDOType("zero", 2, 4, 4, UDInt.class);
		// Unlike the two fields above, position and zero_to_ref_pos_x are signed DInt.
		position = new SDOType("position", 3, 4, 8, DInt.class);
		zeroToRefPosX = new SDOType("zero_to_ref_pos_x", 4, 4, 12, DInt.class);
		
		// Elements are added in number order, which is also offset order.
		this.addSDOElement(absPosition);
		this.addSDOElement(zero);
		this.addSDOElement(position);
		this.addSDOElement(zeroToRefPosX);
	}

}
