package de.melvelor.register.measurementnetwork;

import de.melvelor.register.machine.component.sensor.api.Sensor;

import java.util.Collection;

/**
 * Result of getSensorParameterSetsFor; each set can be valid or invalid.
 */
public interface SensorsWithParameterSets {
	Collection<Sensor> getSensors();
	/**
	 * Returns the set of parameters for a Sensor
	 * 
	 * @param sensor
	 * @return
	 */
	SensorParameterSet getParameterSetForSensor(Sensor sensor);
}
