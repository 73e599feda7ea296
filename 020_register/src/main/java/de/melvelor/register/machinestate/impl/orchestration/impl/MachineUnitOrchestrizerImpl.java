/*
 * Copies each active print unit's running direction from the job onto the machine unit with the
 * same index, then has that unit re-evaluate its reverting state; unparametrize leaves everything
 * as it is.
 */
package de.melvelor.register.machinestate.impl.orchestration.impl;

import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machinestate.impl.orchestration.MachineUnitOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.OrchestrationException;

public class MachineUnitOrchestrizerImpl
implements MachineUnitOrchestrizer
{
	public void parametrize(IPrintUnitContainerFacade printUnitContainerFacade, Machine machine)
			throws OrchestrationException
	{
		for (IPrintUnitFacade printUnit : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE))
		{
			String strRevesing = printUnit.getLaufrichtung();
			boolean isReversing = false;
			// Only the exact string BACKWARD counts as reversing, and any other value leaves
			// false; getLaufrichtung must not return null, since equals is called on its result.
			if (strRevesing.equals("BACKWARD")) {
				isReversing = true;
			}

			MachineUnit machineUnit = machine.getMachineUnitRepository().getMachineUnit(printUnit.getIndex());
			machineUnit.setRevertingParameter(isReversing);
			machineUnit.evaluateRevertingState();
		}
	}

	public void unparametrize()
	{
		// nothing to do.
	}
}
