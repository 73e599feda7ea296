package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.measurementnetwork.SensorParameterSet;
import de.melvelor.register.measurementnetwork.SensorsWithParameterSets;

import java.util.Collection;
import java.util.Map;

/**
 * Holds the given map without copying it, so later changes to the map show through and getSensors
 * returns its live key set.
 */
class SensorsWithParameterSetsImpl implements SensorsWithParameterSets {

    private final Map<SensorDelegate, ? extends SensorParameterSet> sensorToParameterSetMap;

    SensorsWithParameterSetsImpl(Map<SensorDelegate, ? extends SensorParameterSet> sensorToParameterSetMap) {
        this.sensorToParameterSetMap = sensorToParameterSetMap;
    }

    @Override
    public SensorParameterSet getParameterSetForSensor(SensorDelegate sensor) {
        // Returns null for a sensor that has no entry.
        return sensorToParameterSetMap.get(sensor);
    }

    @Override
    public Collection<SensorDelegate> getSensors() {
        return sensorToParameterSetMap.keySet();
    }
}
