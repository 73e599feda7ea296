/*
 * Defines an object of five signed 32-bit (DInt) elements, created in the constructor and added to
 * the SDOImpl base in ascending order of their second argument, 1 to 5. The fifth constructor
 * argument is false here, as in the cylinder, scope and illumination info objects.
 */
package de.melvelor.register.canopen.impl.sdo.sensor;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.register.canopen.api.sdo.sensor.GateInfoSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

public class SensorGateInfoSDO extends SDOImpl {

	private SDOElementImpl gateSizeY;
	private SDOElementImpl zeroToRefPosY;
	private SDOElementImpl gateCenterPosY1;
	private SDOElementImpl gateCenterPosY2;
	private SDOElementImpl gateCenterPosY3;

	public SensorGateInfoSDO() {
		super("sensor_gate_info", 0x9020, GateInfoSDOTransferObject.class, true, false, true);

		gateSizeY = new SDOElementImpl("gate_size_y", (short) 1,
				(short) 4, 0, DInt.class);
		zeroToRefPosY = new SDOElementImpl("zero_to_ref_pos_y", (short) 2,
				(short) 4, 4, DInt.class);
		// The three centre positions take consecutive 4-byte slots at offsets 8, 12 and 16, so the
		// whole object spans 20 bytes.
		gateCenterPosY1 = new SDOElementImpl("gate_center_pos_y_1", (short) 3,
				(short) 4, 8, DInt.class);
		gateCenterPosY2 = new SDOElementImpl("gate_center_pos_y_2", (short) 4,
				(short) 4, 12, DInt.class);
		gateCenterPosY3 = new SDOElementImpl("gate_center_pos_y_3", (short) 5,
				(short) 4, 16, DInt.class);

		// Elements are added in the same order as their second argument and their offset.
		this.addSDOElement(gateSizeY);
		this.addSDOElement(zeroToRefPosY);
		this.addSDOElement(gateCenterPosY1);
		this.addSDOElement(gateCenterPosY2);
		this.addSDOElement(gateCenterPosY3);
	}

}
