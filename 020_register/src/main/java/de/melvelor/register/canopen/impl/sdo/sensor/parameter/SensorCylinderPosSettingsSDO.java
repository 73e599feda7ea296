/*
 * Defines an object with a single unsigned 32-bit (UDInt) element at offset 0, created in the
 * constructor and added to the SDOImpl base with all three boolean arguments true.
 */
package de.melvelor.register.canopen.impl.sdo.sensor.parameter;

import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.CylinderPosSettingsSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

public class SensorCylinderPosSettingsSDO extends SDOImpl {

	private SDOElementImpl cycleTime;
	
	public SensorCylinderPosSettingsSDO() {
		super("cylinder_pos_settings", 0x8014, CylinderPosSettingsSDOTransferObject.class, true, true, true);
		
		cycleTime = new SDOElementImpl("cycle_time", (short)1, (short)4, 0, UDInt.class);
		
		this.addSDOElement(cycleTime);
	}

}
