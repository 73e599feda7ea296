/*
 * Defines the rti_delay parameter object at index 0x8063 as two separate 2-byte delay values,
 * rti_0_delay at subindex 1 and rti_1_delay at subindex 2. The constructor builds both elements
 * and then registers them with the SDOImpl base.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter;

import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.RtiDelaySDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

/**
 * Two unsigned 2-byte UInt fields at offsets 0 and 2, 4 bytes in total.
 */
public class SensorRtiDelaySDO extends SDOImpl {

	private SDOType rti0Delay;
	private SDOType rti1Delay;
	
	public SensorRtiDelaySDO() {
		super("rti_delay", 0x8063, RtiDelaySDOTransferObject.class, true, true, true);
		
		// Each delay holds 0 to 65535.
		rti0Delay = new SDOType("rti_0_delay", 1, 2, 0, UInt.class);
		rti1Delay = new SDOType("rti_1_delay", 2, 2, 2, UInt.class);
		
		// Added in subindex order; the second delay starts at offset 2, where the first one ends.
		this.addSDOElement(rti0Delay);
		this.addSDOElement(rti1Delay);
	}

}
