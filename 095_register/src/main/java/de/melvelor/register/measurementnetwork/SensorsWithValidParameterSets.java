/*
 * Adds a lookup that hands back a sensor's parameters as the validated type.
 */
package de.melvelor.register.measurementnetwork;

import de.melvelor.register.machine.component.sensor.api.Sensor;

public interface SensorsWithValidParameterSets extends SensorsWithParameterSets {
	ValidSensorParameterSet getValidParameterSetForSensor(Sensor sensor);
}
