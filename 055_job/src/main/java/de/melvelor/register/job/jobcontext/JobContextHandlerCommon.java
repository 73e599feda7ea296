/*
 * Shared state for handlers that keep one long-lived JobContext and re-bind it to changing jobs,
 * unlike the factory, which builds a new context each time. Dependencies arrive through init and
 * configure. initJobContext then passes all of them, together with the job, to JobContext.init.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.partialmarkfield.impl.AmrSettings;
import de.melvelor.register.domain.partialmarkfield.impl.MeasurementTwoDimensionalArea;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.machine.api.Machine;

abstract class JobContextHandlerCommon {
    /**
     * Set only by init; initJobContext throws NullPointerException if init has not run.
     */
    private JobContext jobContext;
    private IMachineOptionsFacade machineOptionsFacade;
    private IConfigurationFacade configurationFacade;
    private AmrSettings amrSettings;
    private JobContextSensors jobContextSensors;
    private MeasurementTwoDimensionalArea measurementTwoDimensionalArea;
    private IControlParameterFacade controlParameterFacade;
    private boolean isAdjustLengthSideControlAutomatically;
    private Machine machine;

    protected JobContextHandlerCommon() {
    }

    protected void init(JobContext newJobContext, IMachineOptionsFacade newMachineOptionsFacade,
            IConfigurationFacade newConfigurationFacade, AmrSettings newAmrSettings,
            IControlParameterFacade newControlParameterFacade, Machine newMachine,
            boolean newIsAdjustLengthSideControlAutomatically) {
        jobContext = newJobContext;
        machineOptionsFacade = newMachineOptionsFacade;
        configurationFacade = newConfigurationFacade;
        amrSettings = newAmrSettings;
        controlParameterFacade = newControlParameterFacade;
        machine = newMachine;
        isAdjustLengthSideControlAutomatically = newIsAdjustLengthSideControlAutomatically;
    }

    /**
     * May be called again at any time; the new sensors and area take effect at the next
     * initJobContext call.
     */
    protected void configure(JobContextSensors newJobContextSensors,
            MeasurementTwoDimensionalArea newMeasurementTwoDimensionalArea) {
        jobContextSensors = newJobContextSensors;
        measurementTwoDimensionalArea = newMeasurementTwoDimensionalArea;
    }

    /**
     * Re-initialising the same context for a second job makes JobContext de-initialise its machine
     * properties first; exceptions from it propagate to the caller.
     */
    protected void initJobContext(JobFacade jobFacade) throws MelvelorBusinessException, Exception {
        jobContext.init(jobFacade, configurationFacade, controlParameterFacade, machineOptionsFacade, amrSettings,
         machine, jobContextSensors, measurementTwoDimensionalArea,
                isAdjustLengthSideControlAutomatically);
    }
}
