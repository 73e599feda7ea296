/*
 * Declares the lookups of a measurement network. Each print unit maps to its supplying sensors, a
 * control-unit parameter lookup and a mounted traversebar. Each sensor maps to its parameter
 * lookup, its position-providing encoder, its traversebar and the units it measures. The network
 * also exposes its active and measuring sensor sets.
 */
package de.melvelor.register.measurementnetwork;

import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.traversebar.api.Traversebar;

import java.util.Collection;

public interface CompleteMeasurementNetwork extends MeasurementNetwork {

	SupplyBySensorsPerMachineComponent getSupplyBySensorsPerMachineComponent(IPrintUnitFacade machineComponent);
	Collection<Sensor> getActiveSensors();
	Collection<Sensor> getAllMeasuringSensors();

	ParameterLookupForSensor getParameterLookupForSensor(Sensor sensor);
	ParameterLookupForControlUnit getParameterLookupForControlUnit(IPrintUnitFacade controlUnit);
	IncrementalEncoderConfiguration getIncrementalEncoderThatProvidesPositionsToSensor(Sensor sensor);
	/**
	 * Reverse of the unit-to-sensor relation: all units that the given sensor measures.
	 */
	Collection<IPrintUnitFacade> getControlledUnitsMeasuredBySensor(Sensor sensor);

	Traversebar getTraversebarMountedAtUnit(IPrintUnitFacade printUnitFacade);
	Traversebar getTraversebarControllingSensorPosition(Sensor sensor);
	boolean hasAnyTraversebar();
}
