package de.melvelor.register.measurementnetwork;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.sensor.api.Sensor;

import java.util.Collection;

// - Each active sensor also is a sensor to that it provides mark positions to.
// - Each unit with ack is a measuring unit automatically
// - This leads to a cyclic dependency between some of the units (units that are part of the controlled units) and some
// sensors
//   (sensors that can be supplied by any active sensor).
// - Such "cycles" are allowed ... therefore we have an incomplete dependency graph
//   until some of the "cycles" are resolved
// - THE LEADING DEPENDENCY IS: Units -> Sensors (if set, Sensors -> Units (controlled) is derived from this).
// - Without plausibility checking supply and control relationships there is no guarantee that the dependency
//   graph is resolved correctly. Completeness does not guarantee correctness!

public interface IncompleteMeasurementNetwork extends MeasurementNetwork {
	/**
	 * Active sensors still waiting for an incremental encoder; as long as any remain, the network
	 * stays incomplete.
	 */
	Collection<Sensor> getActiveSensorsWithoutIncrementalEncoder();
	/**
	 * Controlled units with no measuring sensor yet; since sensors to units is derived from units
	 * to sensors, these are the open ends.
	 */
	Collection<IPrintUnitFacade> getControlledUnitsWithoutMeasuringSensor();
}
