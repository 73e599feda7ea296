/*
 * Writes the three mark selection indices, the gate centre index and a numeric measuring method
 * code into a MarkMeasureSDOTransferObject. The same method code is also written into the
 * SensorParameterTransferObject. In fake mode only the sensor parameter object is written. The
 * method code still goes through mapMeasuringMethod in both modes, so an unmapped method fails
 * either way.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.mark.MarkMeasureSDOTransferObject;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;

import org.apache.log4j.Logger;

/**
 * Utility class to write {@link de.melvelor.register.canopen.api.sdo.sensor.parameter.mark.MarkMeasureSDOTransferObject}.
 */
class MarkMeasureWriter {

	private static final Logger log = Logger.getLogger(MarkMeasureWriter.class);

	/**
	 * The method codes are distinct bit values: 1, 2 and 4.
	 */
	private static final int MEASURING_METHOD_SINGLE_HEAD = 1;
	private static final int MEASURING_METHOD_DOUBLE_HEAD = 2;
	private static final int MEASURING_METHOD_WEB_CYLINDER = 4;

	/**
	 * Fill a given transfer objects with the
	 * given data.
	 *
	 * @param transferObject Target transfer object
	 * @param sensorParameterTransferObject Target transfer object
	 */
	static void writeTransferObject(final SensorMeasuringMethod measuringMethod,
			final int fieldIndexMarkSelect1,
			final int fieldIndexMarkSelect2,
			final int fieldIndexMarkSelect3,
			final int fieldIndexMarkGateCenter,
			final MarkMeasureSDOTransferObject transferObject, final SensorParameterTransferObject sensorParameterTransferObject)
	{
		if (!SensorFake.FAKE)
		{
			// The indices are copied unchanged, with no range check here.
			transferObject.setMarkSelect1(fieldIndexMarkSelect1);
			transferObject.setMarkSelect2(fieldIndexMarkSelect2);
			transferObject.setMarkSelect3(fieldIndexMarkSelect3);
			transferObject.setMarkCenter(fieldIndexMarkGateCenter);

			// transform the enum
			transferObject.setMeasuringMethod(mapMeasuringMethod(measuringMethod));
		}

		// write the measuring method to the params
		sensorParameterTransferObject.setMeasuringMethod(mapMeasuringMethod(measuringMethod));
	}

	/**
	 * Maps WEB_WEB_1 to 1, WEB_WEB_2 to 2 and WEB_CYLINDER to 4. A null method makes the enum
	 * switch throw NullPointerException.
	 */
	private static int mapMeasuringMethod(final SensorMeasuringMethod method) {
		switch (method) {
		case WEB_WEB_1:
			return MEASURING_METHOD_SINGLE_HEAD;
		case WEB_WEB_2:
			return MEASURING_METHOD_DOUBLE_HEAD;
		case WEB_CYLINDER:
			return MEASURING_METHOD_WEB_CYLINDER;
		// Any other enum constant is logged as fatal and raises IllegalStateException, so no
		// transfer object receives a code.
		default:
			final String msg = "unknown measuring method: " + method;
			log.fatal(msg);
			throw new IllegalStateException(msg);
		}
	}
}
