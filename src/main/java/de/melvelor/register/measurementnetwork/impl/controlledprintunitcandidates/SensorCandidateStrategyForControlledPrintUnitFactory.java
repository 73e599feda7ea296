package de.melvelor.register.measurementnetwork.impl.controlledprintunitcandidates;

import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.job.jobcontext.IJobContext;

public class SensorCandidateStrategyForControlledPrintUnitFactory {

	/**
	 * Creates the strategy providing the set of sensor candidates for a controlled print unit.
	 *
	 * The set of sensor candidates for a controlled print unit is the set of sensors that are
	 * configured for the mark field variant of the given print unit and that are based at or first
	 * behind the first possible mount point of a measuring sensor for that unit.
	 */
	public static SensorCandidateStrategyForControlledPrintUnit createSensorCandidateStrategyForControlledPrintUnit(
			SensorRepository sensorDelegateRepository, IJobContext jobContext) {
		// Each call creates a new strategy. The mount point strategy inside it reads the job
		// context on every query, so assignment changes are picked up without recreating it.
		return new SensorCandidateStrategyForControlledPrintUnitImpl(sensorDelegateRepository, jobContext);
	}

}
