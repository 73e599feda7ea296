/*
 * Defines an object of four signed 32-bit (DInt) elements, each created in the constructor and
 * added to the SDOImpl base. It passes MarkfieldSDOTransferObject as its transfer class, not a
 * class named after the gate.
 */
package de.melvelor.register.canopen.impl.sdo.sensor;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.register.canopen.api.sdo.sensor.MarkfieldSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

public class SensorGateDefinitionSDO extends SDOImpl {

	private SDOElementImpl zeroToRefPosX;
	private SDOElementImpl zeroToRefPosY;
	private SDOElementImpl gateSizeX;
	private SDOElementImpl gateSizeY;
	
	public SensorGateDefinitionSDO() {
		super("sensor_gate_definition", 0x8020, MarkfieldSDOTransferObject.class, true, true, true);
		
		// Offsets step by 4 (0, 4, 8, 12) to match the DInt width. The X and Y pairs are declared
		// in the order their second argument numbers them.
		zeroToRefPosX = new SDOElementImpl("zero_to_ref_pos_x", (short)1, (short)4, 0, DInt.class);
		zeroToRefPosY = new SDOElementImpl("zero_to_ref_pos_y", (short)2, (short)4, 4, DInt.class);
		gateSizeX = new SDOElementImpl("gate_size_x", (short)3, (short)4, 8, DInt.class);
		gateSizeY = new SDOElementImpl("gate_size_y", (short)4, (short)4, 12, DInt.class);
		
		this.addSDOElement(zeroToRefPosX);
		this.addSDOElement(zeroToRefPosY);
		this.addSDOElement(gateSizeX);
		this.addSDOElement(gateSizeY);
	}

}
