package de.melvelor.register.measurementnetwork.impl.mountpointprintunitcandidates;

import de.melvelor.register.machine.component.sensor.api.SensorRepository;

public class SensorCandidateStrategyForMountPointUnitFactory {

	/**
	 *
	 * The set of sensor candidates for a mount point print unit.
	 *
	 * The set of sensor candidates for a mount point print unit is the set of sensors that are mounted
	 * at the given print unit and that are configured to measure the generated measuring mark field
	 * type.
	 */
	public static SensorCandidateStrategyForMountPointUnit createSensorCandidateStrategyForMountPointUnit(
			SensorRepository sensorDelegateRepository) {
		// The created strategy holds only the repository. The job context is supplied on each call
		// to getSensorCandidates.
		return new SensorCandidateStrategyForMountPointUnitImpl(sensorDelegateRepository);
	}

}
