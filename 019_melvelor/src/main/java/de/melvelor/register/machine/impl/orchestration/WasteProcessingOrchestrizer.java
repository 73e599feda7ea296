/*
 * Contract for preparing waste processing parameters from the model, print units and machine
 * properties, then starting and stopping that processing; failures surface as
 * OrchestrationException.
 */
package de.melvelor.register.machine.impl.orchestration;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

public interface WasteProcessingOrchestrizer
{
   public void parametrize(ModelElementAccess modelElementAccess, IPrintUnitContainerFacade printUnitContainerFacade, JobMachineProperties machineConfiguration) throws OrchestrationException;

   public void start() throws OrchestrationException;

   public void stop() throws OrchestrationException;
}
