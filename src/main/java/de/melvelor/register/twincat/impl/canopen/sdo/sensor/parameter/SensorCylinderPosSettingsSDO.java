/*
 * Describes the cylinder pos settings record to SDOImpl under 0x8014 with three true flags,
 * registering one element.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter;

import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.CylinderPosSettingsSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

/**
 * A single unsigned 4-byte UDInt at offset 0, so the whole layout is 4 bytes.
 */
public class SensorCylinderPosSettingsSDO extends SDOImpl {

	private SDOType cycleTime;
	
	public SensorCylinderPosSettingsSDO() {
		super("cylinder_pos_settings", 0x8014, CylinderPosSettingsSDOTransferObject.class, true, true, true);
		
		// A second element would start at offset 4 with number 2.
		cycleTime = new SDOType("cycle_time", 1, 4, 0, UDInt.class);
		
		// cycle_time is unsigned, holding 0 to 4294967295, and is the only element registered.
		this.addSDOElement(cycleTime);
	}

}
