package de.melvelor.register.measurementnetwork.impl.mountpointprintunitcandidates;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

import java.util.List;

/**
 * Provides a filtered list of sensors that are mounted at the specified mount
 * point print unit and that are able to measure the mark field type of the
 * unit's partial mark field or of the marks it prints.
 */
public interface SensorCandidateStrategyForMountPointUnit {

	/**
	 * The job context is passed on each call here, while the controlled-unit strategy holds it
	 * from construction.
	 */
	public List<Sensor> getSensorCandidates(IPrintUnitFacade aUnit, IJobContext jobContext);

}
