/*
 * Holds the completed measurement network as six maps that the static factory fills once from a
 * MeasurementRelationsImpl, with a CompleteMeasurementNetworkAssistant deriving the sensor supply
 * and parameter lookups for each unit. The query methods read these maps. On a miss, the two
 * parameter lookup getters and getControlledUnitsMeasuredBySensor store a default entry, so the
 * maps can grow as they are queried and later calls return that same object. Because the
 * constructor is private, instances come only from createFromMeasurementRelations.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.service.IncrementalEncoderConfiguration;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.ParameterLookupForControlUnit;
import de.melvelor.register.measurementnetwork.ParameterLookupForSensor;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;
import de.melvelor.register.measurementnetwork.impl.assistantformeasurement.CompleteMeasurementNetworkAssistant;
import de.melvelor.register.measurementnetwork.impl.assistantformeasurement.ParameterLookupFactory;
import de.melvelor.register.traversebar.Traversebar;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class CompleteMeasurementNetworkImpl implements CompleteMeasurementNetwork {

	/**
	 * Always complete defined
	 */
	private final Map<IPrintUnitFacade, SupplyBySensorsPerMachineComponent> machineComponentToSupplyBySensorsMap = new HashMap<IPrintUnitFacade, SupplyBySensorsPerMachineComponent>();
	
	/**
	 * One parameter lookup per unit, filled by {@linkplain CompleteMeasurementNetworkImpl#createFromMeasurementRelations(MeasurementRelationsImpl)}, defaults are added on demand
	 */
	private final Map<IPrintUnitFacade, ParameterLookupForControlUnit> controlUnitToParameterLookupMap = new HashMap<IPrintUnitFacade, ParameterLookupForControlUnit>();

	/**
	 * Keyed by the sensor that measures each unit. When several units share one sensor, each put
	 * replaces the previous lookup, so the lookup from the last unit visited is the one kept.
	 */
	private final Map<SensorDelegate, ParameterLookupForSensor> sensorToParameterLookupMap = new HashMap<SensorDelegate, ParameterLookupForSensor>();
	
	/**
	 * Always complete defined
	 */
	private final Map<SensorDelegate, Set<IPrintUnitFacade>> activeSensorsToControlledUnitsMap = new HashMap<SensorDelegate, Set<IPrintUnitFacade>>();

	/**
	 * Copied unchanged from the relations; a sensor without an entry makes the getter return null.
	 */
	private final Map<SensorDelegate, IncrementalEncoderConfiguration> sensorToIncrementalEncoderMap = new HashMap<SensorDelegate, IncrementalEncoderConfiguration>();

	private final Map<SensorDelegate, Traversebar> sensorToControllingTraversebarMap = new HashMap<SensorDelegate, Traversebar>();


	private CompleteMeasurementNetworkImpl () {
	}

	/**
	 * Copies the active sensors first, then for each measured unit derives the supply, registers
	 * the unit with every supplying sensor and stores both lookups, and finally copies the encoder
	 * and traversebar assignments.
	 */
	static CompleteMeasurementNetwork createFromMeasurementRelations (MeasurementRelationsImpl measurementRelations) {
		CompleteMeasurementNetworkAssistant assistant = CompleteMeasurementNetworkAssistant.create(measurementRelations);

		CompleteMeasurementNetworkImpl result = new CompleteMeasurementNetworkImpl();
		// putAll copies the set references, not the sets, so the additions made below go into the
		// same Set objects that measurementRelations holds.
		result.activeSensorsToControlledUnitsMap.putAll(measurementRelations.activeSensorsToControlledUnitsMap);
		for (Map.Entry<IPrintUnitFacade, SensorDelegate> entry : measurementRelations.controlledUnitMeasuredBySensorMap.entrySet()) {

			SupplyBySensorsPerMachineComponent supplyBySensors = assistant.getSupplyBySensors(entry.getKey(), entry.getValue()); 
			for (SensorDelegate supplyingSensor : supplyBySensors.getSupplyingSensors()) {
				// Every supplying sensor must already be a key here; otherwise get returns null
				// and add throws a NullPointerException. Adding a unit that is already present
				// changes nothing, because the values are sets.
				result.activeSensorsToControlledUnitsMap.get(supplyingSensor).add(entry.getKey());
			}
			result.sensorToParameterLookupMap.put(entry.getValue() , assistant.getParameterLookupForSensor(entry.getKey(), entry.getValue()));
			result.controlUnitToParameterLookupMap.put(entry.getKey(), assistant.getParameterLookupForControlUnit(entry.getKey(),entry.getValue()));
			result.machineComponentToSupplyBySensorsMap.put(entry.getKey(), supplyBySensors);
		}
		result.sensorToIncrementalEncoderMap.putAll(measurementRelations.sensorToIncrementalEncoderMap);
		result.sensorToControllingTraversebarMap.putAll(measurementRelations.sensorToControllingTraversebarMap);


		return result;
	}

	@Override
	public SupplyBySensorsPerMachineComponent getSupplyBySensorsPerMachineComponent (IPrintUnitFacade machineComponent) {
		// Units with no entry get the shared NO_SENSOR value, and nothing is stored for them.
		if (!machineComponentToSupplyBySensorsMap.containsKey(machineComponent)) {
			//units without supplying sensors
			return CompleteMeasurementNetworkAssistant.NO_SENSOR;
		}
		return machineComponentToSupplyBySensorsMap.get(machineComponent);
	}
	
	@Override
	public ParameterLookupForControlUnit getParameterLookupForControlUnit(IPrintUnitFacade controlUnit) {
		// The default is stored, so repeated calls for the same unit return one instance.
		if (!controlUnitToParameterLookupMap.containsKey(controlUnit)) {
			controlUnitToParameterLookupMap.put(controlUnit, ParameterLookupFactory.createParameterForControlUnitDefault(controlUnit));
		}
		return controlUnitToParameterLookupMap.get(controlUnit);
	}

	@Override
	public Collection<SensorDelegate> getActiveSensors () {
		// Returns the live key set view, not a copy. Sensors added later by
		// getControlledUnitsMeasuredBySensor show up in it, and removing an element from it
		// removes that sensor's entry.
		return activeSensorsToControlledUnitsMap.keySet();
	}
	
	/**
	 * @return the active sensors that have at least one controlled unit
	 */
	@Override
	public Collection<SensorDelegate> getAllMeasuringSensors() {
		// A fresh set is built on each call. For example, sensor A with {unit1} and sensor B with
		// {} yield only {A}.
		Set<SensorDelegate> measuringSensors = new HashSet<SensorDelegate>();
		for (SensorDelegate activeSensor :  activeSensorsToControlledUnitsMap.keySet()) {
			if (activeSensorsToControlledUnitsMap.get(activeSensor).isEmpty()) {
				//sensors without controlled units do not measure
				continue;
			}
			measuringSensors.add(activeSensor);
		}
		return measuringSensors;
	}
	
	@Override
	public ParameterLookupForSensor getParameterLookupForSensor(SensorDelegate sensor) {
		//create a default lookup on demand
		if (!sensorToParameterLookupMap.containsKey(sensor)) {
			sensorToParameterLookupMap.put(sensor,  ParameterLookupFactory.createParameterForSensorDefault());
		}
		return sensorToParameterLookupMap.get(sensor);
	}

	@Override
	public IncrementalEncoderConfiguration getIncrementalEncoderThatProvidesPositionsToSensor(SensorDelegate sensor) {
		return sensorToIncrementalEncoderMap.get(sensor);
	}

	@Override
	public Collection<IPrintUnitFacade> getControlledUnitsMeasuredBySensor(SensorDelegate sensor) {
		// An unknown sensor is stored with an empty set, which makes it appear in getActiveSensors
		// but not in getAllMeasuringSensors. The returned set is the live value held in the map.
		if (!activeSensorsToControlledUnitsMap.containsKey(sensor)) {
			activeSensorsToControlledUnitsMap.put(sensor, new HashSet<IPrintUnitFacade>());
		}
		return activeSensorsToControlledUnitsMap.get(sensor);
	}

	@Override
	public Traversebar getTraversebarMountedAtUnit(IPrintUnitFacade printUnitFacade) {
		// Only sensors with a controlling traversebar are scanned, matched by their mount index.
		// If several of them sit on one unit, the first one in HashMap iteration order wins.
		for (SensorDelegate sensor : sensorToControllingTraversebarMap.keySet()) {
			if (sensor.getMountedAtPrintUnitIndex() == printUnitFacade.getIndex()) {
				return sensorToControllingTraversebarMap.get(sensor);
			}
		}
		return null;
	}

	@Override
	public Traversebar getTraversebarControllingSensorPosition(SensorDelegate sensor) {
		return sensorToControllingTraversebarMap.get(sensor);
	}

	@Override
	public boolean hasAnyTraversebar() {
		return !sensorToControllingTraversebarMap.values().isEmpty();
	}

	@Override
	public String toString() {
		return "[CompleteMeasurementNetworkImpl(" +
				"machineComponentToSupplyBySensorsMap=" + machineComponentToSupplyBySensorsMap + ", " +
				"activeSensorsToControlledUnitsMap=" + activeSensorsToControlledUnitsMap + ", " +
				"sensorToIncrementalEncoderMap=" + sensorToIncrementalEncoderMap + ", " +
				"sensorToControllingTraversebarMap=" + sensorToControllingTraversebarMap +
				"sensorToParameterLookupMap=" + sensorToParameterLookupMap +
				")]";
	}
}
