package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;
import de.melvelor.register.measurementnetwork.ValidSensorParameterSet;

import java.util.Map;

class SensorsWithValidParameterSetsImpl extends SensorsWithParameterSetsImpl implements SensorsWithValidParameterSets {

    SensorsWithValidParameterSetsImpl(Map<SensorDelegate, ValidSensorParameterSet> sensorToValidParameterSetMap) {
        super(sensorToValidParameterSetMap);
    }

    @Override
    public ValidSensorParameterSet getValidParameterSetForSensor(SensorDelegate sensor) {
        // The cast holds because the constructor only accepts a map with ValidSensorParameterSet
        // values; an unknown sensor still yields null.
        return (ValidSensorParameterSet) getParameterSetForSensor(sensor);
    }
}
