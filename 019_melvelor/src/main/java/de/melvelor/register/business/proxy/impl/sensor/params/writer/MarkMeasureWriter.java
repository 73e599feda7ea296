/*
 * Copies the three mark-select indices unchanged into a mark-measure transfer object and turns the
 * sensor measuring method into the integer code that object carries. Any method it has no code for
 * stops the write.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorMeasuringMethod;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.MarkMeasureTransferObject;

import org.apache.log4j.Logger;

class MarkMeasureWriter {

	private static final Logger log = Logger.getLogger(MarkMeasureWriter.class);

	private static final int MEASURING_METHOD_SINGLE_HEAD = 1;
	private static final int MEASURING_METHOD_DOUBLE_HEAD = 2;
	private static final int MEASURING_METHOD_WEB_CYLINDER = 4;

	static void writeTransferObject(
		SensorMeasuringMethod measuringMethod, 
		int fieldIndexMarkSelect1, 
		int fieldIndexMarkSelect2, 
		int fieldIndexMarkSelect3,
		MarkMeasureTransferObject transferObject) {
		
		transferObject.setMarkSelect1(fieldIndexMarkSelect1);
		transferObject.setMarkSelect2(fieldIndexMarkSelect2);
		transferObject.setMarkSelect3(fieldIndexMarkSelect3);

		// This mapping runs after the selects are set, so if it throws, the selects are already
		// written.
		transferObject.setMeasuringMethod(mapMeasuringMethod(measuringMethod));
	}

	private static int mapMeasuringMethod(SensorMeasuringMethod method) {
		
		// A null method makes the switch itself throw NullPointerException.
		switch (method) {
		
		case WEB_CYLINDER: 
			return MEASURING_METHOD_WEB_CYLINDER;
		
		case WEB_WEB_2: 
			return MEASURING_METHOD_DOUBLE_HEAD;
			
		case WEB_WEB_1: 
			return MEASURING_METHOD_SINGLE_HEAD;
			
		// Any other enum constant is logged as fatal and rejected with IllegalStateException.
		default:
			String msg = "unknown measuring method: " + method;
			log.fatal(msg);
			throw new IllegalStateException(msg);
		}
	}
}
