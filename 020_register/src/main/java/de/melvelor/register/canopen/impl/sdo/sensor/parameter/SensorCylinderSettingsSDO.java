/*
 * Defines an object of a signed 32-bit (DInt) element followed by a signed 16-bit (Int) element,
 * both created in the constructor and added to the SDOImpl base in that order.
 */
package de.melvelor.register.canopen.impl.sdo.sensor.parameter;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.connectivity.api.twincat.types.Int;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.CylinderSettingsSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

public class SensorCylinderSettingsSDO extends SDOImpl {

	private SDOElementImpl encZeroToZero;
	private SDOElementImpl speedStandstill;

	public SensorCylinderSettingsSDO() {
		super("cylinder_settings", 0x8012, CylinderSettingsSDOTransferObject.class, true, true, true);

		encZeroToZero = new SDOElementImpl("enc_zero_to_zero", (short) 1,
				(short) 4, 0, DInt.class);
		// This element sits at offset 4, after the 4-byte first element, and is 2 bytes wide,
		// giving 6 bytes in total.
		speedStandstill = new SDOElementImpl("speed_standstill", (short) 2,
				(short) 2, 4, Int.class);

		this.addSDOElement(encZeroToZero);
		this.addSDOElement(speedStandstill);
	}

}
