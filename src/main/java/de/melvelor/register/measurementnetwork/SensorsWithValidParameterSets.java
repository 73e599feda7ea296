package de.melvelor.register.measurementnetwork;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;

/**
 * Check the result of getParameterSetForSensor with instanceof before calling
 * getValidParameterSetForSensor.
 */
public interface SensorsWithValidParameterSets extends SensorsWithParameterSets {
	/**
	 * May throw a ClassCastException, if the SensorParameterSet for the given SensorDelegate is not valid!
	 * 
	 * @param sensor
	 * @return
	 */
	ValidSensorParameterSet getValidParameterSetForSensor(SensorDelegate sensor);
}
