/*
 * Describes the sensor gate info record to SDOImpl under 0x9020, with GateInfoSDOTransferObject as
 * its transfer class, then registers five signed DInt elements in number order.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.sensor;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.GateInfoSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

/**
 * Five signed DInt fields, 20 bytes in total. Each offset is (number - 1) * 4, so
 * gate_center_pos_y_3 sits at (5 - 1) * 4 = 16.
 */
public class SensorGateInfoSDO extends SDOImpl {

	private SDOType gateSizeY;
	private SDOType zeroToRefPosY;
	private SDOType gateCenterPosY1;
	private SDOType gateCenterPosY2;
	private SDOType gateCenterPosY3;

	public SensorGateInfoSDO() {
		// Unlike SensorGateDefinitionSDO, which passes true in fifth place, this call passes
		// false.
		super("sensor_gate_info", 0x9020, GateInfoSDOTransferObject.class, true, false, true);

		// The order differs from SensorGateDefinitionSDO: gate_size_y comes first and
		// zero_to_ref_pos_y second.
		gateSizeY = new SDOType("gate_size_y", 1,
				4, 0, DInt.class);
		// zero_to_ref_pos_y has number 2 and offset 4 in both gate classes. Only gate_size_y
		// moves: from number 4 at offset 12 there to number 1 at offset 0 here.
		zeroToRefPosY = new SDOType("zero_to_ref_pos_y", 2,
				4, 4, DInt.class);
		// The three center positions take consecutive 4-byte slots at 8, 12 and 16.
		gateCenterPosY1 = new SDOType("gate_center_pos_y_1", 3,
				4, 8, DInt.class);
		gateCenterPosY2 = new SDOType("gate_center_pos_y_2", 4,
				4, 12, DInt.class);
		gateCenterPosY3 = new SDOType("gate_center_pos_y_3", 5,
				4, 16, DInt.class);

		// Added in number order 1 to 5.
		this.addSDOElement(gateSizeY);
		this.addSDOElement(zeroToRefPosY);
		this.addSDOElement(gateCenterPosY1);
		this.addSDOElement(gateCenterPosY2);
		this.addSDOElement(gateCenterPosY3);
	}

}
