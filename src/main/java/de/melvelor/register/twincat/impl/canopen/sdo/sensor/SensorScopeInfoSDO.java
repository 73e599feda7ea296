/*
 * Describes the sensor scope info record to SDOImpl under 0x9030. It passes the name, the transfer
 * object class and three flags with the fifth false, then registers eight elements of three types:
 * one DInt, one LReal and six UInts.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.sensor;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.connectivity.api.twincat.types.LReal;
import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.ScopeInfoSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

/**
 * Mixed-width layout of 24 bytes: 4 + 8 + 6 * 2.
 */
public class SensorScopeInfoSDO extends SDOImpl {

	private SDOType formatCounter;
	private SDOType timeStamp;
	private SDOType dataCountX;
	private SDOType dataCountY;
	private SDOType min1;
	private SDOType max1;
	private SDOType min2;
	private SDOType max2;
	
	public SensorScopeInfoSDO() {
		super("sensor_scope_info", 0x9030, ScopeInfoSDOTransferObject.class, true, false, true);
		
		// format_counter is a signed 4-byte DInt at offset 0, taking bytes 0 to 3.
		formatCounter = new SDOType("format_counter", 1, 4, 0, DInt.class);
		// The 8-byte LReal starts at offset 4, not on an 8-byte boundary. The layout is packed, so
		// offsets cannot be taken from natural alignment.
		timeStamp = new SDOType("timestamp", 2, 8, 4, LReal.class);
		// After the timestamp, offsets start at 4 + 8 = 12 and grow by 2 per UInt element: 12, 14,
		// up to 22.
		dataCountX = new SDOType("data_count_x", 3, 2, 12, UInt.class);
		dataCountY = new SDOType("data_count_y", 4, 2, 14, UInt.class);
		// The minimum and maximum values come in pairs per index: min_1 and max_1 sit at offsets
		// 16 and 18, and min_2 and max_2 sit at offsets 20 and 22.
		min1 = new SDOType("min_1", 5, 2, 16, UInt.class);
		max1 = new SDOType("max_1", 6, 2, 18, UInt.class);
		min2 = new SDOType("min_2", 7, 2, 20, UInt.class);
		// max_2 ends at 22 + 2 = 24, the full record size.
		max2 = new SDOType("max_2", 8, 2, 22, UInt.class);
		
		// Elements are added in number order 1 to 8, matching the rising offsets.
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
