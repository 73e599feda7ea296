/*
 * Each call returns a new package-private mount-point candidate strategy bound to the given sensor
 * repository.
 */
package de.melvelor.register.measurementnetwork.impl.mountpointprintunitcandidates;

import de.melvelor.register.machine.component.sensor.api.SensorRepository;

public class SensorCandidateStrategyForMountPointUnitFactory {

    public static SensorCandidateStrategyForMountPointUnit createSensorCandidateStrategyForMountPointUnit(SensorRepository sensorDelegateRepository) {

        return new SensorCandidateStrategyForMountPointUnitImpl(sensorDelegateRepository);
    }

}
