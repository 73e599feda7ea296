/*
 * Keeps the wiring between sensors, the print units they measure, their incremental encoder
 * configurations and their controlling traversebars in plain hash maps and a set. A sensor becomes
 * active through addActiveSensorAndPositionSource, which also creates its empty unit set.
 * setActiveSensorMeasuresControlledUnit needs that set, so it must be called after the sensor was
 * added. The two gap queries report controlled units that no sensor measures and active sensors
 * whose encoder entry is null. The interface getters return the maps themselves, so callers see
 * and can change the live state.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.traversebar.api.Traversebar;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stores lookup maps for sensors and controlled units.
 */
class MeasurementRelationsImpl implements MeasurementRelations {
	private final Set<IPrintUnitFacade> controlledUnits = new HashSet<IPrintUnitFacade>();
	final Map<IPrintUnitFacade, Sensor> controlledUnitMeasuredBySensorMap = new HashMap<IPrintUnitFacade, Sensor>();
	final Map<Sensor, Set<IPrintUnitFacade>> activeSensorsToControlledUnitsMap = new HashMap<Sensor, Set<IPrintUnitFacade>>();
	final Map<Sensor, IncrementalEncoderConfiguration> sensorToIncrementalEncoderMap = new HashMap<Sensor, IncrementalEncoderConfiguration>();
	final Map<Sensor, Traversebar> sensorToControllingTraversebarMap = new HashMap<Sensor, Traversebar>();
	
	/**
	 * Returns the live key set view of the map, so removing a sensor from it also removes that
	 * sensor's entry.
	 */
	Collection<Sensor> getActiveSensors(){
		return activeSensorsToControlledUnitsMap.keySet();
	}

	void addActiveSensorAndPositionSource(Sensor sensor, IncrementalEncoderConfiguration incrementalEncoderConfiguration) {
		sensorToIncrementalEncoderMap.put(sensor, incrementalEncoderConfiguration);
		ensureActiveSensorMapContainsSet(sensor);
	}
	
	void addControlledUnit(IPrintUnitFacade controlledUnit){
		controlledUnits.add(controlledUnit);
	}
	
	void addControllingTraversebarForSensor(Sensor sensor, Traversebar traversebar){
		sensorToControllingTraversebarMap.put(sensor, traversebar);
	}

	/**
	 * Throws NullPointerException if the sensor was never made active, because get returns null. A
	 * unit linked to a second sensor is remapped to it in the unit-to-sensor map but stays in the
	 * first sensor's set.
	 */
	void setActiveSensorMeasuresControlledUnit(Sensor sensor, IPrintUnitFacade controlledUnit) {
		activeSensorsToControlledUnitsMap.get(sensor).add(controlledUnit);
		controlledUnitMeasuredBySensorMap.put(controlledUnit, sensor);
	}
	
	Collection<IPrintUnitFacade> getControlledUnitsWithoutMeasuringSensor() {
		Set<IPrintUnitFacade> result = new HashSet<IPrintUnitFacade>();
		for(IPrintUnitFacade controlledUnit : controlledUnits) {
			if(! controlledUnitMeasuredBySensorMap.containsKey(controlledUnit)){
				result.add(controlledUnit);
			}
		}
		return result;
	}

	Collection<Sensor> getActiveSensorsWithoutIncrementalEncoder() {
		Set<Sensor> result = new HashSet<Sensor>();
		for(Sensor sensor : getActiveSensors()) {
			// A sensor registered with a null encoder configuration still counts as active and is
			// reported here.
			if(sensorToIncrementalEncoderMap.get(sensor) == null){
				result.add(sensor);
			}
		}
		return result;
	}
	
	/**
	 * An existing set is kept, so registering a sensor again replaces its encoder but keeps the
	 * units already linked to it.
	 */
	private void ensureActiveSensorMapContainsSet(Sensor sensor) {
		if(! activeSensorsToControlledUnitsMap.containsKey(sensor)){
			activeSensorsToControlledUnitsMap.put(sensor, new HashSet<IPrintUnitFacade>());
		}
	}

	@Override
	public Map<Sensor, Set<IPrintUnitFacade>> getActiveSensorsToControlledUnitsMap() {
		return activeSensorsToControlledUnitsMap;
	}

	@Override
	public Map<IPrintUnitFacade, Sensor> getControlledUnitMeasuredBySensorMap() {
		return controlledUnitMeasuredBySensorMap;
	}


}
