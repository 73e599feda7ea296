/*
 * Defines an object of two 16-bit unsigned (UInt) elements, created in the constructor and added
 * to the SDOImpl base with all three boolean arguments true.
 */
package de.melvelor.register.canopen.impl.sdo.sensor.parameter;

import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.RtiDelaySDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

public class SensorRtiDelaySDO extends SDOImpl {

	private SDOElementImpl rti0Delay;
	private SDOElementImpl rti1Delay;
	
	public SensorRtiDelaySDO() {
		super("rti_delay", 0x8063, RtiDelaySDOTransferObject.class, true, true, true);
		
		rti0Delay = new SDOElementImpl("rti_0_delay", (short)1, (short)2, 0, UInt.class);
		// The second delay follows the first 2-byte value, so it sits at offset 2.
		rti1Delay = new SDOElementImpl("rti_1_delay", (short)2, (short)2, 2, UInt.class);
		
		this.addSDOElement(rti0Delay);
		this.addSDOElement(rti1Delay);
	}

}
