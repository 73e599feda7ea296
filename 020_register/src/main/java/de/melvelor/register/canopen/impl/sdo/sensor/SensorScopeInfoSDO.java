/*
 * Defines an object whose eight elements mix one signed 32-bit counter, one 64-bit floating-point
 * (LReal) value and six 16-bit unsigned values. All are created in the constructor and added to
 * the SDOImpl base in order. Offsets are packed with no padding, so the 8-byte value starts at
 * offset 4 and not at an 8-byte boundary.
 */
package de.melvelor.register.canopen.impl.sdo.sensor;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.connectivity.api.twincat.types.LReal;
import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.canopen.api.sdo.sensor.ScopeInfoSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

public class SensorScopeInfoSDO extends SDOImpl {

	private SDOElementImpl formatCounter;
	private SDOElementImpl timeStamp;
	private SDOElementImpl dataCountX;
	private SDOElementImpl dataCountY;
	private SDOElementImpl min1;
	private SDOElementImpl max1;
	private SDOElementImpl min2;
	private SDOElementImpl max2;
	
	public SensorScopeInfoSDO() {
		super("sensor_scope_info", 0x9030, ScopeInfoSDOTransferObject.class, true, false, true);
		
		formatCounter = new SDOElementImpl("format_counter", (short)1, (short)4, 0, DInt.class);
		// LReal takes 8 bytes, so the next element begins at 4 + 8 = 12.
		timeStamp = new SDOElementImpl("timestamp", (short)2, (short)8, 4, LReal.class);
		dataCountX = new SDOElementImpl("data_count_x", (short)3, (short)2, 12, UInt.class);
		dataCountY = new SDOElementImpl("data_count_y", (short)4, (short)2, 14, UInt.class);
		// From here the four UInt limits follow in 2-byte steps at 16, 18, 20 and 22, so the
		// object ends at 24 bytes.
		min1 = new SDOElementImpl("min_1", (short)5, (short)2, 16, UInt.class);
		max1 = new SDOElementImpl("max_1", (short)6, (short)2, 18, UInt.class);
		min2 = new SDOElementImpl("min_2", (short)7, (short)2, 20, UInt.class);
		max2 = new SDOElementImpl("max_2", (short)8, (short)2, 22, UInt.class);
		
		this.addSDOElement(formatCounter);
		this.addSDOElement(timeStamp);
		this.addSDOElement(dataCountX);
		this.addSDOElement(dataCountY);
		this.addSDOElement(min1);
		this.addSDOElement(max1);
		this.addSDOElement(min2);
		this.addSDOElement(max2);
	}

}
