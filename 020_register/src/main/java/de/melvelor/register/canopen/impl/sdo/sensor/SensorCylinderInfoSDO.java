/*
 * Defines an object of two signed 32-bit (DInt) elements, created in the constructor and added to
 * the SDOImpl base, with false as the fifth constructor argument.
 */
package de.melvelor.register.canopen.impl.sdo.sensor;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.register.canopen.api.sdo.sensor.CylinderInfoSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

public class SensorCylinderInfoSDO extends SDOImpl {

	private SDOElementImpl encZeroToZero;
	private SDOElementImpl registerPrintPosition;
	
	public SensorCylinderInfoSDO() {
		super("sensor_cylinder_info", 0x9012, CylinderInfoSDOTransferObject.class, true, false, true);
		
		encZeroToZero = new SDOElementImpl("enc_zero_to_zero", (short)1, (short)4, 0, DInt.class);
		// This element starts at offset 4, right after the 4-byte first element.
		registerPrintPosition = new SDOElementImpl("register_print_position", (short)2, (short)4, 4, DInt.class);
		
		this.addSDOElement(encZeroToZero);
		this.addSDOElement(registerPrintPosition);
	}

}
