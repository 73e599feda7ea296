/*
 * Contract for driving waste processing: parametrize works out the parameters from the job, print
 * units and machine, start applies them, and stop resets them, as the implementation above does.
 */
package de.melvelor.register.machinestate.impl.orchestration;

import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

public interface WasteProcessingOrchestrizer {

	void parametrize(ModelElementAccess modelElementAccess, IPrintUnitContainerFacade puContainerFacade,
			JobMachineProperties machineConfiguration, Machine machine) throws OrchestrationException;

	void start() throws OrchestrationException;

	void stop() throws OrchestrationException;

}
