/*
 * Builds the candidate strategy for controlled print units by binding a sensor repository and a
 * job context to the package-private implementation.
 */
package de.melvelor.register.measurementnetwork.impl.controlledprintunitcandidates;

import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;

public class SensorCandidateStrategyForControlledPrintUnitFactory {

    /**
     * Each call returns a new instance that holds the given repository and job context.
     */
    public static SensorCandidateStrategyForControlledPrintUnit createSensorCandidateStrategyForControlledPrintUnit(SensorRepository sensorDelegateRepository,
            IJobContext jobContext) {
        return new SensorCandidateStrategyForControlledPrintUnitImpl(sensorDelegateRepository, jobContext);
    }
}
