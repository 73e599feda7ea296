/*
 * Builds a read-mostly view of the measurement network from a MeasurementRelationsImpl and answers
 * queries about sensors, controlled units, parameter lookups, encoders and traverse bars. The
 * static factory first copies the active sensors with their controlled-unit sets. It then asks a
 * CompleteMeasurementNetworkAssistant about each pair of controlled unit and measuring sensor, and
 * records the supplying sensors and parameter lookups. Three getters write to their maps, for the
 * parameter lookups and for the controlled units of a sensor. They insert a default value on the
 * first query for an unknown key, so later calls return that same stored instance.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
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
	 * Keyed by controlled unit; filled only by the factory, one entry per controlled unit in the
	 * relations.
	 */
	private final Map<IPrintUnitFacade, SupplyBySensorsPerMachineComponent> machineComponentToSupplyBySensorsMap = new HashMap<IPrintUnitFacade, SupplyBySensorsPerMachineComponent>();
	private final Map<IPrintUnitFacade, ParameterLookupForControlUnit> controlUnitToParameterLookupMap = new HashMap<IPrintUnitFacade, ParameterLookupForControlUnit>();
	/**
	 * Keyed by measuring sensor; if one sensor measures several units, the lookup from the last
	 * unit iterated replaces the earlier ones.
	 */
	private final Map<Sensor, ParameterLookupForSensor> sensorToParameterLookupMap = new HashMap<Sensor, ParameterLookupForSensor>();
	/**
	 * Maps every active sensor to the units it controls or supplies; a sensor with an empty set is
	 * active but is not counted as measuring.
	 */
	private final Map<Sensor, Set<IPrintUnitFacade>> activeSensorsToControlledUnitsMap = new HashMap<Sensor, Set<IPrintUnitFacade>>();
	private final Map<Sensor, IncrementalEncoderConfiguration> sensorToIncrementalEncoderMap = new HashMap<Sensor, IncrementalEncoderConfiguration>();
	private final Map<Sensor, Traversebar> sensorToControllingTraversebarMap = new HashMap<Sensor, Traversebar>();

	
	/**
	 * Private so that instances come only from createFromMeasurementRelations.
	 */
	private CompleteMeasurementNetworkImpl() {
	}

	
	static CompleteMeasurementNetwork createFromMeasurementRelations(MeasurementRelationsImpl measurementRelations, IJobContext jobContext) {
		CompleteMeasurementNetworkAssistant assistant = CompleteMeasurementNetworkAssistant.create(measurementRelations);
		
		CompleteMeasurementNetworkImpl result = new CompleteMeasurementNetworkImpl();
		
		// Must run before the loop, because the loop calls get(supplyingSensor).add(...) and would
		// throw a NullPointerException for a supplying sensor that is not already a key here.
		result.activeSensorsToControlledUnitsMap.putAll(measurementRelations.activeSensorsToControlledUnitsMap);
		for(Map.Entry<IPrintUnitFacade, Sensor> entry : measurementRelations.controlledUnitMeasuredBySensorMap.entrySet()) {
			// The supplying sensors may differ from the measuring sensor; each of them gets this
			// unit added to its controlled set below.
			SupplyBySensorsPerMachineComponent supplyBySensors = assistant.getSupplyBySensors(entry.getKey(), entry.getValue(), jobContext);
			for(Sensor supplyingSensor : supplyBySensors.getSupplyingSensors()) {
				result.activeSensorsToControlledUnitsMap.get(supplyingSensor).add(entry.getKey());
			}
		
			result.sensorToParameterLookupMap.put(entry.getValue(), assistant.getParameterLookupForSensor(entry.getKey(), entry.getValue(), jobContext));
			result.controlUnitToParameterLookupMap.put(entry.getKey(), assistant.getParameterLookupForControlUnit(entry.getKey(), entry.getValue(), jobContext));
			result.machineComponentToSupplyBySensorsMap.put(entry.getKey(), supplyBySensors);
		}
		result.sensorToIncrementalEncoderMap.putAll(measurementRelations.sensorToIncrementalEncoderMap);
		result.sensorToControllingTraversebarMap.putAll(measurementRelations.sensorToControllingTraversebarMap);
		
		return result;
	}

	
	@Override
	public SupplyBySensorsPerMachineComponent getSupplyBySensorsPerMachineComponent(
			IPrintUnitFacade machineComponent) {
		// An unknown component yields the shared NO_SENSOR constant instead of null.
		if(!machineComponentToSupplyBySensorsMap.containsKey(machineComponent)) {
			return CompleteMeasurementNetworkAssistant.NO_SENSOR;
		}
		
		return machineComponentToSupplyBySensorsMap.get(machineComponent);
	}

	@Override
	public ParameterLookupForControlUnit getParameterLookupForControlUnit(IPrintUnitFacade controlUnit) {
		// A missing lookup is created once from the factory default for this unit and cached, so
		// repeated calls return the same object.
		if(!controlUnitToParameterLookupMap.containsKey(controlUnit)) {
			controlUnitToParameterLookupMap.put(controlUnit, ParameterLookupFactory.createParameterForControlUnitDefault(controlUnit));
		}
		return controlUnitToParameterLookupMap.get(controlUnit);
	}

	
	@Override
	public Collection<Sensor> getActiveSensors() {
		// Returns the live key set, which also includes sensors added later by
		// getControlledUnitsMeasuredBySensor.
		return activeSensorsToControlledUnitsMap.keySet();
	}

	@Override
	public Collection<Sensor> getAllMeasuringSensors() {
		// Collects into a new set only the active sensors whose controlled-unit set is non-empty.
		Set<Sensor> measuringSensors = new HashSet<Sensor>();
		for(Sensor activeSensor : this.activeSensorsToControlledUnitsMap.keySet()) {
			if(this.activeSensorsToControlledUnitsMap.get(activeSensor).isEmpty()) {
				continue;
			}
			measuringSensors.add(activeSensor);
		}
		
		return measuringSensors;
	}

	
	@Override
	public ParameterLookupForSensor getParameterLookupForSensor(Sensor sensor) {
		if(!sensorToParameterLookupMap.containsKey(sensor)) {
			sensorToParameterLookupMap.put(sensor, ParameterLookupFactory.createParameterForSensorDefault());
		}
		return sensorToParameterLookupMap.get(sensor);
	}

	
	@Override
	public IncrementalEncoderConfiguration getIncrementalEncoderThatProvidesPositionsToSensor(
			Sensor sensor) {
		// Returns null when no encoder was recorded for the sensor.
		return sensorToIncrementalEncoderMap.get(sensor);
	}


	@Override
	public Collection<IPrintUnitFacade> getControlledUnitsMeasuredBySensor(Sensor sensor) {
		// An unknown sensor is stored with an empty set, which from then on also makes it appear
		// in getActiveSensors, though not in getAllMeasuringSensors.
		if(!activeSensorsToControlledUnitsMap.containsKey(sensor)) {
			activeSensorsToControlledUnitsMap.put(sensor,  new HashSet<IPrintUnitFacade>());
		}
		return activeSensorsToControlledUnitsMap.get(sensor);
	}


	@Override
	public Traversebar getTraversebarMountedAtUnit(IPrintUnitFacade printUnitFacade) {
		// Linear scan matching the sensor's mount index against the unit index; returns the
		// traverse bar of the first match in HashMap order, or null if no sensor is mounted at the
		// unit.
		for(Sensor sensor : sensorToControllingTraversebarMap.keySet()) {
			if(sensor.getMountedAtPrintUnitIndex() == printUnitFacade.getIndex()) {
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
		// True exactly when at least one sensor has a controlling traverse bar recorded.
		return !sensorToControllingTraversebarMap.values().isEmpty();
	}
	
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[").append(CompleteMeasurementNetworkImpl.class.getSimpleName());
		builder.append("(machineComponentToSupplyBySensorsMap=").append(machineComponentToSupplyBySensorsMap).append(", ");
		builder.append("activeSensorsToControlledUnitsMap=").append(activeSensorsToControlledUnitsMap).append(", ");
		builder.append("sensorToIncrementalEncoderMap=").append(sensorToIncrementalEncoderMap).append(", ");
		builder.append("sensorToControllingTraversebarMap=").append(sensorToControllingTraversebarMap);
		builder.append("sensorToParameterLookupMap=").append(sensorToParameterLookupMap).append(")");
		builder.append("]");
		return builder.toString();
	}
	

}
