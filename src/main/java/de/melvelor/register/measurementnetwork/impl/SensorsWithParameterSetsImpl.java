/*
 * Answers per-sensor parameter-set lookups from one map, which is held as given rather than
 * copied. The sensor collection and the lookups therefore follow that map.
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
        this.sensorToParameterSetMap = sensorToParameterSetMap;
    }

    @Override
    public SensorParameterSet getParameterSetForSensor(Sensor sensor) {
        // Returns null for a sensor that is not a key.
        return sensorToParameterSetMap.get(sensor);
    }

    @Override
    public Collection<Sensor> getSensors() {
        // The key set is the map's own view, so it holds no duplicates and follows the map's
        // order.
        return sensorToParameterSetMap.keySet();
    }
}
