/*
 * Defines an object of six elements: an unsigned 32-bit (UDInt) value first and last, with four
 * 16-bit unsigned (UInt) values between them. All are created in the constructor and added to the
 * SDOImpl base in order of their second argument, 1 to 6.
 */
package de.melvelor.register.canopen.impl.sdo.sensor.parameter;

import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.WebDetectSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

public class SensorWebDetectSDO extends SDOImpl {

	private SDOElementImpl mode;
	private SDOElementImpl filterThreshold;
	private SDOElementImpl maxThreshold;
	private SDOElementImpl diffThreshold;
	private SDOElementImpl edgeCntThreshold;
	private SDOElementImpl sumThreshold;
	
	public SensorWebDetectSDO() {
		super("web_detect", 0x8048, WebDetectSDOTransferObject.class, true, true, true);
		
		mode = new SDOElementImpl("mode", (short)1, (short)4, 0, UDInt.class);
		// The four UInt thresholds take offsets 4, 6, 8 and 10, each one 2 bytes after the one
		// before.
		filterThreshold = new SDOElementImpl("filter_threshold", (short)2, (short)2, 4, UInt.class);
		maxThreshold = new SDOElementImpl("max_threshold", (short)3, (short)2, 6, UInt.class);
		diffThreshold = new SDOElementImpl("diff_threshold", (short)4, (short)2, 8, UInt.class);
		edgeCntThreshold = new SDOElementImpl("edge_cnt_threshold", (short)5, (short)2, 10, UInt.class);
		// This element follows the 2-byte element at offset 10, so it starts at 12 and the object
		// spans 16 bytes.
		sumThreshold = new SDOElementImpl("sum_threshold", (short)6, (short)4, 12, UDInt.class);
		
		this.addSDOElement(mode);
		this.addSDOElement(filterThreshold);
		this.addSDOElement(maxThreshold);
		this.addSDOElement(diffThreshold);
		this.addSDOElement(edgeCntThreshold);
		this.addSDOElement(sumThreshold);
	}

}
