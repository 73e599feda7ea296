/*
 * Answers which parameter set belongs to a sensor by looking it up in the map given at
 * construction, and reports that map's keys as the known sensors.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.measurementnetwork.SensorParameterSet;
import de.melvelor.register.measurementnetwork.SensorsWithParameterSets;

import java.util.Collection;
import java.util.Map;

class SensorsWithParameterSetsImpl implements SensorsWithParameterSets {

  private final Map<Sensor, ? extends SensorParameterSet> sensorToParameterSetMap;

  SensorsWithParameterSetsImpl(Map<Sensor, ? extends SensorParameterSet> sensorToParameterSetMap) {
    // The map reference is kept as passed, not copied, so later changes the caller makes to it
    // show through both getters.
    this.sensorToParameterSetMap = sensorToParameterSetMap;
  }

  @Override
  public SensorParameterSet getParameterSetForSensor(Sensor sensor) {
    // A sensor that is not a key yields null, as Map.get does; matching relies on Sensor's equals
    // and hashCode.
    return sensorToParameterSetMap.get(sensor);
  }


  @Override
  public Collection<Sensor> getSensors() {
    // Returns the map's live key set, so it tracks the map's contents.
    return sensorToParameterSetMap.keySet();
  }
}
