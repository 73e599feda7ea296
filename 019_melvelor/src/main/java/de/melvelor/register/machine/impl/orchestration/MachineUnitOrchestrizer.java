/*
 * Contract for copying per-print-unit settings from the print unit container onto the matching
 * machine units, and for undoing that parametrization.
 */
package de.melvelor.register.machine.impl.orchestration;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;

public interface MachineUnitOrchestrizer
{
   public void parametrize(IPrintUnitContainerFacade printUnitContainerFacade, MachineUnitRepository machineUnitRepository) throws OrchestrationException;

   public void unparametrize();
}
