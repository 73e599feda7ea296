package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.traversebar.api.Traversebar;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A collection of relations between the measuring {@link Sensor}s, the
 * configured position sources and the controlled sections (respectively their
 * {@link IPrintUnitFacade}s).
 */
class MeasurementRelationsImpl implements MeasurementRelations {

    private final Set<IPrintUnitFacade> controlledUnits;
    /**
     * Each unit maps to at most one sensor. A later call to setActiveSensorMeasuresControlledUnit
     * for the same unit replaces its entry here, but the unit stays in the earlier sensor's set.
     */
    final Map<IPrintUnitFacade, Sensor> controlledUnitMeasuredBySensorMap;
    /**
     * A sensor counts as active once it is a key here, even while its set of units is still empty.
     */
    final Map<Sensor, Set<IPrintUnitFacade>> activeSensorsToControlledUnitsMap;
    final Map<Sensor, IncrementalEncoderConfiguration> sensorToIncrementalEncoderMap;
    final Map<Sensor, Traversebar> sensorToControllingTraversebarMap;

    /**
     * Creates a new object.
     */
    MeasurementRelationsImpl() {
        controlledUnits = new HashSet<IPrintUnitFacade>();
        controlledUnitMeasuredBySensorMap = new HashMap<IPrintUnitFacade, Sensor>();
        activeSensorsToControlledUnitsMap = new HashMap<Sensor, Set<IPrintUnitFacade>>();
        sensorToIncrementalEncoderMap = new HashMap<Sensor, IncrementalEncoderConfiguration>();
        sensorToControllingTraversebarMap = new HashMap<Sensor, Traversebar>();
    }

    /**
     * Returns the sensors that are needed for the current job (if they are
     * found in the machine).
     */
    Collection<Sensor> getActiveSensors() {
        // This is a live view of the map's keys, so it changes as sensors are added.
        return activeSensorsToControlledUnitsMap.keySet();
    }

    /**
     * Sets an active sensor to its configured position source.
     */
    void addActiveSensorAndPositionSource(Sensor sensor, IncrementalEncoderConfiguration positionSource) {
        sensorToIncrementalEncoderMap.put(sensor, positionSource);
        // Creates the empty unit set that setActiveSensorMeasuresControlledUnit relies on.
        ensureActiveSensorMapContainsSet(sensor);
    }

    /**
     * Adds an {@link IPrintUnitFacade} to the set of controlled units.
     */
    void addControlledUnit(IPrintUnitFacade unit) {
        controlledUnits.add(unit);
    }

    /**
     * Sets a traversebar that moves the a sensor
     */
    void addControllingTraversebarForSensor(Sensor sensor, Traversebar traversebar) {
        sensorToControllingTraversebarMap.put(sensor, traversebar);
    }

    /**
     * Sets a sensor measuring an print unit.
     */
    void setActiveSensorMeasuresControlledUnit(Sensor sensor, IPrintUnitFacade unit) {
        // Precondition: the sensor must already be active through
        // addActiveSensorAndPositionSource. Otherwise get returns null and this call throws a
        // NullPointerException.
        activeSensorsToControlledUnitsMap.get(sensor).add(unit);
        controlledUnitMeasuredBySensorMap.put(unit, sensor);
    }

    /**
     * Returns all controlled units that are not measured by an active sensor.
     */
    Collection<IPrintUnitFacade> getControlledUnitsWithoutMeasuringSensor() {
        Set<IPrintUnitFacade> result = new HashSet<IPrintUnitFacade>();
        for (IPrintUnitFacade controlledUnit : controlledUnits) {
            if (!controlledUnitMeasuredBySensorMap.containsKey(controlledUnit)) {
                result.add(controlledUnit);
            }
        }
        return result;
    }

    /**
     * Returns the active sensors that have no assigned position source.
     */
    Collection<Sensor> getActiveSensorsWithoutIncrementalEncoder() {
        Set<Sensor> result = new HashSet<Sensor>();
        for (Sensor activeSensor : getActiveSensors()) {
            // Every active sensor has an entry in the encoder map, so this matches only sensors
            // that were added with a null position source.
            if (sensorToIncrementalEncoderMap.get(activeSensor) == null) {
                result.add(activeSensor);
            }
        }
        return result;
    }

    /**
     * Makes sure that the sensor is part of activeSensorsToControlledUnitsMap.
     */
    private void ensureActiveSensorMapContainsSet(Sensor sensor) {
        if (!activeSensorsToControlledUnitsMap.containsKey(sensor)) {
            activeSensorsToControlledUnitsMap.put(sensor, new HashSet<IPrintUnitFacade>());
        }
    }

    @Override
    public Map<Sensor, Set<IPrintUnitFacade>> getActiveSensorsToControlledUnitsMap() {
        // Returns the internal map itself, so changes made by callers change these relations.
        return activeSensorsToControlledUnitsMap;
    }

    @Override
    public Map<IPrintUnitFacade, Sensor> getControlledUnitMeasuredBySensorMap() {
        return controlledUnitMeasuredBySensorMap;
    }
}
