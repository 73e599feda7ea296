/*
 * Lays out the web_detect parameter object at index 0x8048 as six packed elements: a 4-byte
 * unsigned mode at subindex 1, four 2-byte unsigned thresholds at subindices 2 to 5, and a 4-byte
 * unsigned sum threshold at subindex 6. The constructor builds each element with its subindex,
 * size, offset and type, then registers all six with the SDOImpl base in subindex order.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter;

import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.WebDetectSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

/**
 * Sixteen bytes (4 + 4 * 2 + 4): four UInt thresholds sit between two UDInt fields.
 */
public class SensorWebDetectSDO extends SDOImpl {

	private SDOType mode;
	private SDOType filterThreshold;
	private SDOType maxThreshold;
	private SDOType diffThreshold;
	private SDOType edgeCntThreshold;
	private SDOType sumThreshold;
	
	public SensorWebDetectSDO() {
		super("web_detect", 0x8048, WebDetectSDOTransferObject.class, true, true, true);
		
		// mode is a UDInt, so it is unsigned and 4 bytes wide, holding 0 to 4294967295.
		mode = new SDOType("mode", 1, 4, 0, UDInt.class);
		// After the 4-byte mode, offsets run 4, 6, 8 and 10 in 2-byte steps.
		filterThreshold = new SDOType("filter_threshold", 2, 2, 4, UInt.class);
		maxThreshold = new SDOType("max_threshold", 3, 2, 6, UInt.class);
		diffThreshold = new SDOType("diff_threshold", 4, 2, 8, UInt.class);
		edgeCntThreshold = new SDOType("edge_cnt_threshold", 5, 2, 10, UInt.class);
		// sum_threshold starts at 12, where edge_cnt_threshold ends (10 + 2). Unlike the other
		// thresholds, it is 4 bytes wide.
		sumThreshold = new SDOType("sum_threshold", 6, 4, 12, UDInt.class);
		
		// Registered in the same order as subindices 1 to 6 and offsets 0 to 12, so registration
		// order and byte order agree.
		this.addSDOElement(mode);
		this.addSDOElement(filterThreshold);
		this.addSDOElement(maxThreshold);
		this.addSDOElement(diffThreshold);
		this.addSDOElement(edgeCntThreshold);
		this.addSDOElement(sumThreshold);
	}

}
