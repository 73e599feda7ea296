/*
 * Describes the sensor cylinder info record to SDOImpl under 0x9012. It passes the name, the
 * transfer object class and three flags with the fifth false, then registers two DInt elements.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.sensor;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.CylinderInfoSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

/**
 * Two signed 4-byte DInt fields at offsets 0 and 4, for 8 bytes in total.
 */
public class SensorCylinderInfoSDO extends SDOImpl {

	private SDOType encZeroToZero;
	private SDOType registerPrintPosition;
	
	public SensorCylinderInfoSDO() {
		super("sensor_cylinder_info", 0x9012, CylinderInfoSDOTransferObject.class, true, false, true);
		
		// enc_zero_to_zero has the same number, size, offset and type here as in
		// SensorCylinderSettingsSDO.
		encZeroToZero = new SDOType("enc_zero_to_zero", 1, 4, 0, DInt.class);
		// register_print_position follows at offset 4 and, as a DInt, holds signed values from
		// -2147483648 to 2147483647.
		registerPrintPosition = new SDOType("register_print_position", 2, 4, 4, DInt.class);
		
		this.addSDOElement(encZeroToZero);
		this.addSDOElement(registerPrintPosition);
	}

}
