/*
 * Describes the sensor gate definition record to SDOImpl under 0x8020. Its transfer object class
 * is MarkfieldSDOTransferObject, all three flags are true, and four DInt elements follow.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.sensor;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.MarkfieldSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

/**
 * Four signed 4-byte DInt fields, 16 bytes in total. Each offset is (number - 1) * 4, so
 * gate_size_x, number 3, sits at 8.
 */
public class SensorGateDefinitionSDO extends SDOImpl {

	private SDOType zeroToRefPosX;
	private SDOType zeroToRefPosY;
	private SDOType gateSizeX;
	private SDOType gateSizeY;
	
	public SensorGateDefinitionSDO() {
		super("sensor_gate_definition", 0x8020, MarkfieldSDOTransferObject.class, true, true, true);
		
		// X and Y come in pairs: reference position first, then gate size.
		zeroToRefPosX = new SDOType("zero_to_ref_pos_x", 1, 4, 0, DInt.class);
		zeroToRefPosY = new SDOType("zero_to_ref_pos_y", 2, 4, 4, DInt.class);
		// gate_size_x and gate_size_y are signed DInts, so negative sizes are not ruled out at
		// this level.
		gateSizeX = new SDOType("gate_size_x", 3, 4, 8, DInt.class);
		gateSizeY = new SDOType("gate_size_y", 4, 4, 12, DInt.class);
		
		// Elements are added in number order, which is also offset order.
		this.addSDOElement(zeroToRefPosX);
		this.addSDOElement(zeroToRefPosY);
		this.addSDOElement(gateSizeX);
		this.addSDOElement(gateSizeY);
	}

}
