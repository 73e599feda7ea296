package de.melvelor.register.measurementnetwork.impl.controlledprintunitcandidates;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

import java.util.List;

/**
 * Provides a filtered list of sensors that are able to measure the mark field
 * of the specified print unit and that are based at or first behind the first
 * possible mount point of a measuring sensor for that unit.
 */
public interface SensorCandidateStrategyForControlledPrintUnit {

	/**
	 * May return an empty list, for example when no partial mark field is assigned to the
	 * controlled unit.
	 */
	public List<Sensor> getSensorCandidates(IPrintUnitFacade controlledUnit);

}
