/*
 * Holds a resolved measurement network as plain hash maps, filled once by
 * createFromMeasurementRelations and read through the interface getters afterwards. The factory
 * copies the sensor-to-unit, encoder and traversebar relations from MeasurementRelationsImpl. It
 * then walks each controlled unit together with its measuring sensor, asks
 * CompleteMeasurementNetworkAssistant for the supplying sensors and both parameter lookups, and
 * records them. Several getters store a default entry on a miss, so reading can grow the maps.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.traversebar.api.Traversebar;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.ParameterLookupForControlUnit;
import de.melvelor.register.measurementnetwork.ParameterLookupForSensor;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;
import de.melvelor.register.measurementnetwork.impl.assistantformeasurement.CompleteMeasurementNetworkAssistant;
import de.melvelor.register.measurementnetwork.impl.assistantformeasurement.ParameterLookupFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class CompleteMeasurementNetworkImpl implements CompleteMeasurementNetwork {
	/**
	 * Only units present in the relations' unit-to-sensor map get an entry; every other unit is
	 * answered with NO_SENSOR.
	 */
	private final Map<IPrintUnitFacade, SupplyBySensorsPerMachineComponent> machineComponentToSupplyBySensorsMap;
	private final Map<IPrintUnitFacade, ParameterLookupForControlUnit> controlUnitToParameterLookupMap;
	private final Map<Sensor, ParameterLookupForSensor> sensorToParameterLookupMap;
	/**
	 * Active sensor to the units it measures; a sensor with an empty set is active but not
	 * measuring.
	 */
	private final Map<Sensor, Set<IPrintUnitFacade>> activeSensorsToControlledUnitsMap;
	private final Map<Sensor, IncrementalEncoderConfiguration> sensorToIncrementalEncoderMap;
	private final Map<Sensor, Traversebar> sensorToControllingTraversebarMap;


	/**
	 * Private so that instances come only from the factory, which fills the maps.
	 */
	private CompleteMeasurementNetworkImpl() {
		machineComponentToSupplyBySensorsMap = new HashMap<>();
		controlUnitToParameterLookupMap = new HashMap<>();
		sensorToParameterLookupMap = new HashMap<>();
		activeSensorsToControlledUnitsMap = new HashMap<>();
		sensorToIncrementalEncoderMap = new HashMap<>();
		sensorToControllingTraversebarMap = new HashMap<>();
	}

	static CompleteMeasurementNetwork createFromMeasurementRelations(MeasurementRelationsImpl
			measurementRelations, IJobContext jobContext) {
		CompleteMeasurementNetworkAssistant assistant = CompleteMeasurementNetworkAssistant
				.create(measurementRelations);
		CompleteMeasurementNetworkImpl result = new CompleteMeasurementNetworkImpl();
		// putAll copies only the entries, so the sets here are the same objects as in
		// measurementRelations and the additions in the loop also change those sets. This copy
		// must come before the loop, because the loop looks up each supplying sensor's set. A
		// supplying sensor missing from this map makes get return null and add throw
		// NullPointerException.
		result.activeSensorsToControlledUnitsMap.putAll(measurementRelations.activeSensorsToControlledUnitsMap);
		for (Map.Entry<IPrintUnitFacade, Sensor> entry : measurementRelations.controlledUnitMeasuredBySensorMap.entrySet()) {
			SupplyBySensorsPerMachineComponent supplyBySensors = assistant.getSupplyBySensors(entry.getKey(),
					entry.getValue(), jobContext);
			for (Sensor supplyingSensor : supplyBySensors.getSupplyingSensors()) {
				// Example: unit U measured by S, with supplying sensors S and S2, is added to the
				// sets of both S and S2.
				result.activeSensorsToControlledUnitsMap.get(supplyingSensor).add(entry.getKey());
			}
			// A sensor measuring several units is written once per unit, so the lookup from the
			// last unit visited is the one kept.
			result.sensorToParameterLookupMap.put(entry.getValue(), assistant.getParameterLookupForSensor(entry.getKey(),
					entry.getValue(), jobContext));
			result.controlUnitToParameterLookupMap.put(entry.getKey(), assistant.getParameterLookupForControlUnit(
					entry.getKey(), entry.getValue(), jobContext));
			result.machineComponentToSupplyBySensorsMap.put(entry.getKey(), supplyBySensors);
		}
		// Encoder and traversebar relations are taken over unchanged from the relations.
		result.sensorToIncrementalEncoderMap.putAll(measurementRelations.sensorToIncrementalEncoderMap);
		result.sensorToControllingTraversebarMap.putAll(measurementRelations.sensorToControllingTraversebarMap);
		return result;
	}

	@Override
	public SupplyBySensorsPerMachineComponent getSupplyBySensorsPerMachineComponent(IPrintUnitFacade machineComponent) {
		// Unknown units get the shared NO_SENSOR object instead of null; the map itself is left
		// unchanged.
		if (!machineComponentToSupplyBySensorsMap.containsKey(machineComponent)) {
			return CompleteMeasurementNetworkAssistant.NO_SENSOR;
		}
		return machineComponentToSupplyBySensorsMap.get(machineComponent);
	}

	@Override
	public ParameterLookupForControlUnit getParameterLookupForControlUnit(IPrintUnitFacade controlUnit) {
		// A miss stores the default lookup, so later calls for the same unit return that same
		// instance.
		if (!controlUnitToParameterLookupMap.containsKey(controlUnit)) {
			controlUnitToParameterLookupMap.put(controlUnit, ParameterLookupFactory
					.createParameterForControlUnitDefault(controlUnit));
		}
		return controlUnitToParameterLookupMap.get(controlUnit);
	}

	@Override
	public Collection<Sensor> getActiveSensors() {
		// Returns the live key set, so it also shows sensors added later by
		// getControlledUnitsMeasuredBySensor.
		return activeSensorsToControlledUnitsMap.keySet();
	}

	@Override
	public Collection<Sensor> getAllMeasuringSensors() {
		// A sensor counts as measuring only if its unit set is non-empty; for example, A with {U1}
		// and B with {} give {A}. The result is a new set.
		Set<Sensor> measuringSensors = new HashSet<>();
		for (Sensor activeSensor : activeSensorsToControlledUnitsMap.keySet()) {
			if (activeSensorsToControlledUnitsMap.get(activeSensor).isEmpty()) {
				continue;
			}
			measuringSensors.add(activeSensor);
		}
		return measuringSensors;
	}
	
	@Override
	public ParameterLookupForSensor getParameterLookupForSensor(Sensor sensor) {
		// Like the control-unit lookup, a miss stores and then returns a default per-sensor
		// lookup.
		if (!sensorToParameterLookupMap.containsKey(sensor)) {
			sensorToParameterLookupMap.put(sensor, ParameterLookupFactory.createParameterForSensorDefault());
		}
		return sensorToParameterLookupMap.get(sensor);
	}

	@Override
	public IncrementalEncoderConfiguration getIncrementalEncoderThatProvidesPositionsToSensor(Sensor sensor) {
		// No default here: a sensor without a recorded encoder gives null.
		return sensorToIncrementalEncoderMap.get(sensor);
	}

	@Override
	public Collection<IPrintUnitFacade> getControlledUnitsMeasuredBySensor(Sensor sensor) {
		// A miss inserts an empty set, which makes the sensor appear in getActiveSensors. The
		// stored set itself is returned, so adding to it changes the network.
		if (!activeSensorsToControlledUnitsMap.containsKey(sensor)) {
			activeSensorsToControlledUnitsMap.put(sensor, new HashSet<>());
		}
		return activeSensorsToControlledUnitsMap.get(sensor);
	}

	@Override
	public Traversebar getTraversebarMountedAtUnit(IPrintUnitFacade printUnitFacade) {
		// Matches on the mount print-unit index. When several sensors share a unit, the first one
		// met in hash order decides. Returns null if no sensor matches.
		for (Sensor sensor : sensorToControllingTraversebarMap.keySet()) {
			if (sensor.getMountedAtPrintUnitIndex() == printUnitFacade.getIndex()) {
				return sensorToControllingTraversebarMap.get(sensor);
			}
		}
		return null;
	}

	@Override
	public Traversebar getTraversebarControllingSensorPosition(Sensor sensor) {
		return sensorToControllingTraversebarMap.get(sensor);
	}

	@Override
	public boolean hasAnyTraversebar() {
		// True as soon as any sensor has an entry, even one whose value is null.
		return !sensorToControllingTraversebarMap.values().isEmpty();
	}

	@Override
	public String toString() {
		return "[" +
				"CompleteMeasurementNetworkImpl(" +
				"machineComponentToSupplyBySensorsMap=" + machineComponentToSupplyBySensorsMap + ", " +
				"activeSensorsToControlledUnitsMap=" + activeSensorsToControlledUnitsMap + ", " +
				"sensorToIncrementalEncoderMap=" + sensorToIncrementalEncoderMap + ", " +
				"sensorToControllingTraversebarMap=" + sensorToControllingTraversebarMap +
				"sensorToParameterLookupMap=" + sensorToParameterLookupMap +
				")" +
				"]";
	}

}
