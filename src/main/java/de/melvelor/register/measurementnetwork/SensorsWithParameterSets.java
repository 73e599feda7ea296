package de.melvelor.register.measurementnetwork;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;

import java.util.Collection;

/**
 * Result of getSensorParameterSetsFor; each set can be valid or invalid.
 */
public interface SensorsWithParameterSets {
	Collection<SensorDelegate> getSensors();
	/**
	 * Returns the set of parameters for a Sensor
	 * 
	 * @param sensor
	 * @return
	 */
	SensorParameterSet getParameterSetForSensor(SensorDelegate sensor);
}
