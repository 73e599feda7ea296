/*
 * Holds the collaborators a job context needs and hands them on to it in a later step. A subclass
 * first calls init, which stores a JobContext together with the facades, settings, machine, sensor
 * repository and measurement area. It then calls initJobContext with a JobFacade, which passes
 * that facade and every stored value into JobContext.init. The two calls must come in that order,
 * because all fields stay null until init has run.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.business.IMaterialsFacade;
import de.melvelor.register.domain.config.AmrSettings;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.domain.config.MeasurementArea;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;

/**
 * Package-private and abstract, so only subclasses in this package can use it, and they do so
 * through its two protected methods.
 */
abstract class JobContextHandlerCommon {

    /**
     * Receives the stored collaborators in initJobContext; if init has not run, this is still null
     * and that call throws a NullPointerException.
     */
    private JobContext jobContext;
    private IMachineOptionsFacade machineOptionsFacade;
    private IMaterialsFacade materialsFacade;
    private IConfigurationFacade configurationFacade;
    private AmrSettings amrSettings;
    private MeasurementArea measurementTwoDimensionalArea;
    private IControlParameterFacade controlParameterFacade;
    private Machine machine;
    private SensorRepository sensorDelegateRepository;
    private IGlobalControlServiceFacade serviceFacade;
    private IServiceExtendedControlFacade serviceExtendedFacade;

    /**
     * Sets nothing, so every field starts null until init runs.
     */
    protected JobContextHandlerCommon() {
    }

    protected void init(
            JobContext newJobContext,
            IMachineOptionsFacade newMachineOptionsFacade,
            IMaterialsFacade newMaterialsFacade,
            IConfigurationFacade newConfigurationFacade,
            AmrSettings newAmrSettings,
            IControlParameterFacade newControlParameterFacade,
            Machine newMachine,
            SensorRepository newSensorDelegateRepository,
            IGlobalControlServiceFacade aServiceFacade,
            IServiceExtendedControlFacade aServiceExtendedFacade,
            MeasurementArea newMeasurementTwoDimensionalArea) {
        // Only stores the references and checks none of them for null, so a null argument shows up
        // only later, in JobContext.init.
        this.jobContext = newJobContext;
        this.machineOptionsFacade = newMachineOptionsFacade;
        this.materialsFacade = newMaterialsFacade;
        this.configurationFacade = newConfigurationFacade;
        this.amrSettings = newAmrSettings;
        this.controlParameterFacade = newControlParameterFacade;
        this.machine = newMachine;
        this.sensorDelegateRepository = newSensorDelegateRepository;
        this.serviceFacade = aServiceFacade;
        this.serviceExtendedFacade = aServiceExtendedFacade;
        this.measurementTwoDimensionalArea = newMeasurementTwoDimensionalArea;
    }

    protected void initJobContext(JobFacade jobFacade)
            throws MelvelorBusinessException, Exception {
        // Passes the given jobFacade together with each stored value; any exception from
        // JobContext.init reaches the caller unchanged, as the throws clause declares.
        jobContext.init(jobFacade, configurationFacade, controlParameterFacade,
                machineOptionsFacade, materialsFacade,
                amrSettings, machine, sensorDelegateRepository,
                serviceExtendedFacade, serviceFacade,
                measurementTwoDimensionalArea);
    }

}
