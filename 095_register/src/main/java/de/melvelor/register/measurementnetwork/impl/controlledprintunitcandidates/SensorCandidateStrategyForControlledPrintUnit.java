/*
 * Contract for choosing the sensors that could measure a controlled print unit, given that unit.
 */
package de.melvelor.register.measurementnetwork.impl.controlledprintunitcandidates;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.sensor.api.Sensor;

import java.util.List;

public interface SensorCandidateStrategyForControlledPrintUnit {

    public abstract List<Sensor> getSensorCandidates(IPrintUnitFacade controlledUnit);
}
