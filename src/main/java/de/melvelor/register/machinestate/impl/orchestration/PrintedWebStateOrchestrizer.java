/*
 * Lifecycle contract for the printed web state: parametrize from model access, print units,
 * machine properties and the machine, then start and stop; unparametrize alone declares no
 * OrchestrationException.
 */
package de.melvelor.register.machinestate.impl.orchestration;

import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

public interface PrintedWebStateOrchestrizer
{
    void parametrize(ModelElementAccess modelElementAccess,
            IPrintUnitContainerFacade puContainerFacade,
            JobMachineProperties machineConfiguration,
            Machine aMachine) throws OrchestrationException;

    void unparametrize();

    void start() throws OrchestrationException;

    void stop() throws OrchestrationException;
}
