/*
 * Declares what a finished measurement network answers. Per print unit it gives the supplying
 * sensors, control-unit parameters and mounted traversebar. Per sensor it gives the parameter
 * lookup, the encoder providing positions, the controlling traversebar and the measured units. It
 * also gives the active and measuring sensor sets.
 */
package de.melvelor.register.measurementnetwork;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.traversebar.api.Traversebar;

import java.util.Collection;

public interface CompleteMeasurementNetwork extends MeasurementNetwork {
	Collection<Sensor> getActiveSensors();
	Collection<Sensor> getAllMeasuringSensors();
	ParameterLookupForSensor getParameterLookupForSensor(Sensor sensor);
	SupplyBySensorsPerMachineComponent getSupplyBySensorsPerMachineComponent(IPrintUnitFacade closedUnit);
	ParameterLookupForControlUnit getParameterLookupForControlUnit(IPrintUnitFacade closedUnit); // TODO maybe, measurement parameters for control units should be extracted from controlUnit and SensorParameterSet Objects...
	IncrementalEncoderConfiguration getIncrementalEncoderThatProvidesPositionsToSensor(Sensor sensorDelegate);
	Traversebar getTraversebarMountedAtUnit(IPrintUnitFacade unit);
	Traversebar getTraversebarControllingSensorPosition(Sensor sensorDelegate);
	/**
	 * Units measured by the given sensor, the reverse of each unit's measuring-sensor relation.
	 */
	Collection<IPrintUnitFacade> getControlledUnitsMeasuredBySensor(Sensor sensor);
	/**
	 * Returns whether there are any traversebars at all.
	 * 
	 * @return
	 */
	boolean hasAnyTraversebar();
}
