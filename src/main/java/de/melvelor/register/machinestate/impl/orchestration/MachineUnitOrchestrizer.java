/*
 * Contract for applying job print unit settings to the machine's units and undoing them; only
 * parametrize declares OrchestrationException.
 */
package de.melvelor.register.machinestate.impl.orchestration;

import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.machine.api.Machine;

public interface MachineUnitOrchestrizer
{
    void parametrize(IPrintUnitContainerFacade printUnitContainerFacade,
            Machine machine) throws OrchestrationException;

    void unparametrize();
}
