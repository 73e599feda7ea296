/*
 * Sets each active print unit's machine unit to reverse or not, based on the running direction
 * configured for its cylinder, then has the unit evaluate its reverting state.
 */
package de.melvelor.register.machinestate.impl.orchestration.impl;

import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.runningdirection.RunningDirections;
import de.melvelor.register.machinestate.impl.orchestration.MachineUnitOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.OrchestrationException;

public class MachineUnitOrchestrizerImpl implements MachineUnitOrchestrizer
{
	@Override
	public void parametrize(IPrintUnitContainerFacade printUnitContainerFacade, Machine machine)
			throws OrchestrationException
	{
		for (IPrintUnitFacade puFacade : printUnitContainerFacade.getPrintUnits( IPrintUnitContainerFacade.ACTIVE ))
		{
			boolean isReversing = false;
			// Only an explicit BACKWARD counts as reversing; a null or any other direction leaves
			// it false.
			if (RunningDirections.BACKWARD.equals( puFacade.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getRunningDirectionsItem()
					.getValueListenable().readAdmitNullValue() ))
			{
				isReversing = true;
			}
			
			// The machine unit is looked up by the print unit index.
			MachineUnit machineUnit = machine.getMachineUnitRepository().getMachineUnit( puFacade.getIndex() );
			
			machineUnit.setRevertingParameter( isReversing );
			
			// Called after setRevertingParameter, so the evaluation follows the value just set.
			machineUnit.evaluateRevertingState();
		}
	}

	@Override
	public void unparametrize()
	{
		//reverting value is taken from parametrize() function every time so it is not required here
	}
}
