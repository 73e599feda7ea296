/*
 * Declares the waste-processing contract: parametrize takes model access, the print unit
 * container, the job's machine properties and a control configuration, followed by start and stop,
 * and all three may throw OrchestrationException.
 */
package de.melvelor.register.machinestate.impl.orchestration;

import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.machine.api.control.ControlConfig;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

public interface WasteProcessingOrchestrizer
{
    void parametrize(ModelElementAccess modelElementAccess,
            IPrintUnitContainerFacade puContainerFacade,
            JobMachineProperties machineConfiguration,
            ControlConfig controlConfig) throws OrchestrationException;

    void start() throws OrchestrationException;

    void stop() throws OrchestrationException;
}
