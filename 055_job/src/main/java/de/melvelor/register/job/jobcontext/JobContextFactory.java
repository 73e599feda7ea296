/*
 * Creates a fresh, fully initialised JobContext per job from dependencies collected in two steps.
 * init supplies configuration, control parameters, machine options, AMR settings, machine and the
 * automatism flag; configure supplies sensors and the measurement area. Both should happen before
 * createContextForJob, because the stored values are passed on as they are, null if still unset.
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

/**
 * Factory that deliveres job contexts.
 */
public class JobContextFactory implements IJobContextFactory, IJobContextHandler {
    private IConfigurationFacade configurationFacade;
    private IControlParameterFacade controlParameterFacade;
    private IMachineOptionsFacade machineOptionsFacade;
    private AmrSettings amrSettings;
    private JobContextSensors jobContextSensors;
    private MeasurementTwoDimensionalArea measurementTwoDimensionalArea;
    private boolean isAdjustLengthSideControlAutomatically;
    private Machine machine;

    /**
     * Plain assignment; it can be repeated, and only contexts created afterwards see the new
     * values.
     */
    public void init(IConfigurationFacade aConfigurationFacade, IControlParameterFacade aControlParameterFacade,
            IMachineOptionsFacade aMachineOptionsFacade, AmrSettings anAmrSettings, Machine aMachine,
            boolean anIsAdjustLengthSideControlAutomatically) {
        configurationFacade = aConfigurationFacade;
        controlParameterFacade = aControlParameterFacade;
        machineOptionsFacade = aMachineOptionsFacade;
        amrSettings = anAmrSettings;
        machine = aMachine;
        isAdjustLengthSideControlAutomatically = anIsAdjustLengthSideControlAutomatically;
    }

    @Override
    public void configure(JobContextSensors newJobContextSensors, MeasurementTwoDimensionalArea newMeasurementTwoDimensionalArea) {
        jobContextSensors = newJobContextSensors;
        measurementTwoDimensionalArea = newMeasurementTwoDimensionalArea;
    }

    @Override
    public IJobContext createContextForJob(JobFacade jobFacade) throws MelvelorBusinessException, Exception {
        // Each call yields a new context with its own administration; the factory keeps no
        // reference to it, so disposing it is left to the caller.
        JobContext result = new JobContext();
        result.init(jobFacade, configurationFacade, controlParameterFacade, machineOptionsFacade, amrSettings, machine,
                jobContextSensors, measurementTwoDimensionalArea, isAdjustLengthSideControlAutomatically);
        return result;
    }

}
