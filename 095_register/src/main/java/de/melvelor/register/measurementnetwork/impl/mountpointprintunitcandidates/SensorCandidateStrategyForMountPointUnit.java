/*
 * Contract for choosing the sensor candidates at a print unit used as a mount point; the job
 * context is passed on each call rather than held.
 */
package de.melvelor.register.measurementnetwork.impl.mountpointprintunitcandidates;

import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.sensor.api.Sensor;

import java.util.List;

public interface SensorCandidateStrategyForMountPointUnit {

    public abstract List<Sensor> getSensorCandidates(IPrintUnitFacade aUnit, IJobContext jobContext);
}
