package de.melvelor.register.measurementnetwork;

import de.melvelor.register.machine.component.sensor.api.Sensor;

/**
 * Check the result of getParameterSetForSensor with instanceof before calling
 * getValidParameterSetForSensor.
 */
public interface SensorsWithValidParameterSets extends SensorsWithParameterSets {
	/**
	 * May throw a ClassCastException, if the SensorParameterSet for the given Sensor is not valid!
	 * 
	 * @param sensor
	 * @return
	 */
	ValidSensorParameterSet getValidParameterSetForSensor(Sensor sensor);
}
