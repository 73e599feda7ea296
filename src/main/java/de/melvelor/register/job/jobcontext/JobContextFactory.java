/*
 * Creates fully initialized job contexts from machine and configuration collaborators that init
 * stores once and that every created context shares. init must run before createContextForJob.
 * createContextForJob can first mark one print unit of the job as the fix colour unit, and then
 * builds and initializes a fresh JobContext for that job.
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
import de.melvelor.register.persistence.settings.api.IParameterSet;

public class JobContextFactory implements IJobContextFactory {

    /**
     * Stored by init and passed unchanged to each JobContext.init; null until init runs.
     */
    private IConfigurationFacade configurationFacade;
    private IControlParameterFacade controlParameterFacade;
    private IMachineOptionsFacade machineOptionsFacade;
    private IMaterialsFacade materialsFacade;
    private AmrSettings amrSettings;
    private Machine machine;
    private SensorRepository sensorDelegateRepository;
    private IGlobalControlServiceFacade serviceFacade;
    private IServiceExtendedControlFacade serviceExtendedFacade;
    private MeasurementArea measurementTwoDimensionalArea;

    public void init(
            IConfigurationFacade aConfigurationFacade,
            IControlParameterFacade aControlParameterFacade,
            IMachineOptionsFacade aMachineOptionsFacade,
            IMaterialsFacade aMaterialsFacade,
            AmrSettings anAmrSettings,
            Machine aMachine,
            SensorRepository aSensorDelegateRepository,
            IGlobalControlServiceFacade aServiceFacade,
            IServiceExtendedControlFacade aServiceExtendedFacade,
            MeasurementArea newMeasurementTwoDimensionalArea) {
        this.configurationFacade = aConfigurationFacade;
        this.controlParameterFacade = aControlParameterFacade;
        this.machineOptionsFacade = aMachineOptionsFacade;
        this.materialsFacade = aMaterialsFacade;
        this.amrSettings = anAmrSettings;
        this.machine = aMachine;
        this.sensorDelegateRepository = aSensorDelegateRepository;
        this.serviceFacade = aServiceFacade;
        this.serviceExtendedFacade = aServiceExtendedFacade;
        this.measurementTwoDimensionalArea = newMeasurementTwoDimensionalArea;
    }

    /**
     * Every call yields a new JobContext, so its init always runs as a first init.
     */
    @Override
    public IJobContext createContextForJob(JobFacade jobFacade,
            boolean setFixColourPintUnit) throws MelvelorBusinessException,
            Exception {

        // Example: if parameter sets 0 and 1 have unit-takes-part-by-default 0 and set 2 has 1,
        // only print unit 2 of the job is set to print the fix colour and the loop stops; if none
        // of indices 0 to 19 has 1, no unit is changed.
        if (setFixColourPintUnit) {
            // Das erste standardmaessig teilnehmende Druckwerk wird als
            // Fixfarbwerk gesetzt.
            for (int i = 0; i < 20; i++) {
                IParameterSet printUnitConfiguration = configurationFacade
                        .getPrintUnitConfigurationParameterSet(i);
                boolean takesPartByDefault = printUnitConfiguration.get(
                        "unit-takes-part-by-default").intValue() == 1;
                if (takesPartByDefault) {
                    // takesPartByDefault is always true here, so a unit is only ever switched on,
                    // never off.
                    jobFacade.getJob().getPrintUnit(i)
                            .setPrintsFixColour(takesPartByDefault);
                    break;
                }
            }
        }

        // The fix colour flag is already on the job when init hands the job to the facades.
        final JobContext result = new JobContext();
        result.init(jobFacade, configurationFacade, controlParameterFacade,
                machineOptionsFacade, materialsFacade, amrSettings, machine,
                sensorDelegateRepository, serviceExtendedFacade, serviceFacade,
                measurementTwoDimensionalArea);
        return result;
    }
}
