/*
 * Pairs a collection of sensors with a lookup of each sensor's parameter set.
 */
package de.melvelor.register.measurementnetwork;

import de.melvelor.register.machine.component.sensor.api.Sensor;

import java.util.Collection;

public interface SensorsWithParameterSets {
	Collection<Sensor> getSensors();
	SensorParameterSet getParameterSetForSensor(Sensor sensor);
}
