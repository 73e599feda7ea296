package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.traversebar.Traversebar;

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
	final Map<IPrintUnitFacade, SensorDelegate> controlledUnitMeasuredBySensorMap = new HashMap<IPrintUnitFacade, SensorDelegate>();
	final Map<SensorDelegate, Set<IPrintUnitFacade>> activeSensorsToControlledUnitsMap = new HashMap<SensorDelegate, Set<IPrintUnitFacade>>();
	final Map<SensorDelegate, IncrementalEncoderConfiguration> sensorToIncrementalEncoderMap = new HashMap<SensorDelegate, IncrementalEncoderConfiguration>();
	final Map<SensorDelegate, Traversebar> sensorToControllingTraversebarMap = new HashMap<SensorDelegate, Traversebar>();
	
	/**
	 * Live key-set view. A sensor counts as active once it is registered through
	 * addActiveSensorAndPositionSource, and later registrations show up in views already returned.
	 */
	Collection<SensorDelegate> getActiveSensors(){
		return activeSensorsToControlledUnitsMap.keySet();
	}

	/**
	 * A sensor registered with a null configuration is still active and is reported by
	 * getActiveSensorsWithoutIncrementalEncoder.
	 */
	void addActiveSensorAndPositionSource(SensorDelegate sensor, IncrementalEncoderConfiguration incrementalEncoderConfiguration) {
		sensorToIncrementalEncoderMap.put(sensor, incrementalEncoderConfiguration);
		ensureActiveSensorMapContainsSet(sensor);
	}
	
	void addControlledUnit(IPrintUnitFacade controlledUnit){
		controlledUnits.add(controlledUnit);
	}
	
	void addControllingTraversebarForSensor(SensorDelegate sensor, Traversebar traversebar){
		sensorToControllingTraversebarMap.put(sensor, traversebar);
	}

	/**
	 * The sensor must already be active, otherwise get returns null. A unit already measured by
	 * another sensor is remapped to this one but stays in that sensor's set.
	 */
	void setActiveSensorMeasuresControlledUnit(SensorDelegate sensor, IPrintUnitFacade controlledUnit) {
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

	Collection<SensorDelegate> getActiveSensorsWithoutIncrementalEncoder() {
		Set<SensorDelegate> result = new HashSet<SensorDelegate>();
		for(SensorDelegate sensor : getActiveSensors()) {
			if(sensorToIncrementalEncoderMap.get(sensor) == null){
				result.add(sensor);
			}
		}
		return result;
	}
	
	/**
	 * Registering a sensor again keeps the units already assigned to it.
	 */
	private void ensureActiveSensorMapContainsSet(SensorDelegate sensor) {
		if(! activeSensorsToControlledUnitsMap.containsKey(sensor)){
			activeSensorsToControlledUnitsMap.put(sensor, new HashSet<IPrintUnitFacade>());
		}
	}

	/**
	 * Both getters return the internal maps, so changes made by the caller alter this object.
	 */
	@Override
	public Map<SensorDelegate, Set<IPrintUnitFacade>> getActiveSensorsToControlledUnitsMap() {
		return activeSensorsToControlledUnitsMap;
	}

	@Override
	public Map<IPrintUnitFacade, SensorDelegate> getControlledUnitMeasuredBySensorMap() {
		return controlledUnitMeasuredBySensorMap;
	}


}
