/*
 * For every active print unit, marks the machine unit with the same index as reverting when the
 * unit's running direction is BACKWARD, then has it re-evaluate its reverting state; unparametrize
 * does nothing.
 */
package de.melvelor.register.machine.impl.orchestration.impl;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnit;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.machine.impl.orchestration.MachineUnitOrchestrizer;
import de.melvelor.register.machine.impl.orchestration.OrchestrationException;

public class MachineUnitOrchestrizerImpl implements MachineUnitOrchestrizer
{
   public void parametrize(IPrintUnitContainerFacade printUnitContainerFacade, MachineUnitRepository machineUnitRepository) throws OrchestrationException
   {
      // Iterate over all active PUs
      for (IPrintUnitFacade puFacade : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE))
      {
         // Only the reversing property is set
         String strRevesing = puFacade.getLaufrichtung();
         boolean isReversing = false;
         // Only the exact string BACKWARD counts; any other value leaves the flag false, and
         // because equals is called on the value, a null direction throws NullPointerException.
         if (strRevesing.equals("BACKWARD"))
         {
            isReversing = true;
         }
         MachineUnit machineUnit = machineUnitRepository.getMachineUnit(puFacade.getIndex());
         machineUnit.setRevertingParameter(isReversing);
         machineUnit.evaluateRevertingState();
      }
   }


   public void unparametrize()
   {
   }
}
