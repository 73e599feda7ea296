/*
 * Narrows the sensor-to-parameter-set lookup to valid parameter sets by accepting only such a map
 * at construction.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;
import de.melvelor.register.measurementnetwork.ValidSensorParameterSet;

import java.util.Map;

class SensorsWithValidParameterSetsImpl extends SensorsWithParameterSetsImpl implements SensorsWithValidParameterSets {

    SensorsWithValidParameterSetsImpl(Map<Sensor, ValidSensorParameterSet> sensorToValidParameterSetMap) {
        super(sensorToValidParameterSetMap);
    }

    @Override
    public ValidSensorParameterSet getValidParameterSetForSensor(Sensor sensor) {
        // The cast holds because the constructor accepted only ValidSensorParameterSet values. A
        // missing sensor yields null, which casts without error.
        return (ValidSensorParameterSet) getParameterSetForSensor(sensor);
    }
}
