package de.melvelor.register.business.proxy.impl.sensor;

import de.melvelor.register.business.measuringmethod.MeasuringMethod;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorMeasuringMethod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * Converts measuring methods from business layer to PLC representation and vice versa
 */
public final class MeasuringMethodConverter
{
	private static final Logger log = Logger.getLogger(MeasuringMethodConverter.class);

	/**
	 * Converts from business layer representation to PLC representation
	 *
	 * @param measuringMethod business layer representation to be converted
	 * @return PLC representation of business layer representation
	 */
	public static SensorMeasuringMethod getSensorMeasuringMethod(MeasuringMethod measuringMethod)
	{
		// Any constant without a case here fails with IllegalStateException; a null argument
		// throws NullPointerException at the switch.
		switch (measuringMethod)
		{
			case WEB_WEB_1:
				return SensorMeasuringMethod.WEB_WEB_1;
			case WEB_WEB_2:
				return SensorMeasuringMethod.WEB_WEB_2;
			case WEB_CYLINDER:
				return SensorMeasuringMethod.WEB_CYLINDER;
			default:
				String msg = "unknown measuring method: " + measuringMethod;
				log.fatal(msg);
				throw new IllegalStateException(msg);
		}
	}

	/**
	 * Converts from business layer representation to PLC representation
	 *
	 * @param measuringMethods business layer representations to be converted, must not be {@code null}
	 * @return PLC representations of business layer representations, not {@code null}
	 */
	public static Collection<SensorMeasuringMethod> getSensorMeasuringMethods(Collection<MeasuringMethod> measuringMethods)
	{
		// If one element cannot be converted, the whole call throws and no partial result is
		// returned.
		Collection<SensorMeasuringMethod> sensorMeasuringMethods = new ArrayList<SensorMeasuringMethod>(measuringMethods.size());

		for (MeasuringMethod measuringMethod : measuringMethods)
		{
			sensorMeasuringMethods.add(getSensorMeasuringMethod(measuringMethod));
		}

		// Returns a read-only view, so callers cannot add to the result.
		return Collections.unmodifiableCollection(sensorMeasuringMethods);
	}

	/**
	 * Converts from PLC representation to business layer representation
	 *
	 * @param sensorMeasuringMethod PLC representation to be converted
	 * @return business layer representation of PLC representation
	 */
	public static MeasuringMethod getMeasuringMethod(SensorMeasuringMethod sensorMeasuringMethod)
	{
		// This is the inverse of getSensorMeasuringMethod; both switches must list the same
		// constants for a round trip to work.
		switch (sensorMeasuringMethod)
		{
			case WEB_WEB_1:
				return MeasuringMethod.WEB_WEB_1;
			case WEB_WEB_2:
				return MeasuringMethod.WEB_WEB_2;
			case WEB_CYLINDER:
				return MeasuringMethod.WEB_CYLINDER;
			default:
				String msg = "unknown sensor measuring method: " + sensorMeasuringMethod;
				log.fatal(msg);
				throw new IllegalStateException(msg);
		}
	}

	/**
	 * Converts from PLC representation to business layer representation
	 *
	 * @param sensorMeasuringMethods PLC representations to be converted, must not be {@code null}
	 * @return business layer representations of PLC representations, not {@code null}
	 */
	public static Collection<MeasuringMethod> getMeasuringMethods(Collection<SensorMeasuringMethod> sensorMeasuringMethods)
	{
		// An empty input gives an empty, non-null result.
		Collection<MeasuringMethod> measuringMethods = new ArrayList<MeasuringMethod>(sensorMeasuringMethods.size());

		for (SensorMeasuringMethod sensorMeasuringMethod : sensorMeasuringMethods)
		{
			measuringMethods.add(getMeasuringMethod(sensorMeasuringMethod));
		}

		return Collections.unmodifiableCollection(measuringMethods);
	}
}
