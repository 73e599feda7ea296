/*
 * Checks that, with the backside print unit activated and the fix colour print unit in a backside
 * role, each active master or slave print unit has its side-against-fix-value flag set. doTest
 * gets the machine unit repository, passes early if either precondition fails, then matches each
 * master or slave print unit to its machine unit by index. It collects the units whose flag reads
 * false and reports them through testFailed, or calls testOK if the list stays empty.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnit;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnPrintUnits;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;

import java.util.ArrayList;
import java.util.Collection;

class BacksidePrintUnitMasterAndSlaveHaveSideAgainstFixValue
	extends
		AbstractJobValidationTest
{
	private MachineUnitRepository machineUnitRepository;

	public
	BacksidePrintUnitMasterAndSlaveHaveSideAgainstFixValue()
	{
		super(IJobValidationTestSuite.ValidationJob.BACKSIDEPRINTUNIT_MASTER_AND_SLAVE_HAVE_SIDE_AGAINST_FIX_VALUE);
	}

	@Override
	protected void
	doTest()
	{
		machineUnitRepository = (MachineUnitRepository)InterfaceManager.getInstance().queryInterface(
				MachineUnitRepository.class.getName());

		// A deactivated backside print unit makes this rule moot, so the test passes.
		if (((Boolean)machineUnitRepository.getBacksidePrintunit().getActivatableListenable().readAdmitNullValue()) == false)
		{
			testOK();
			return;
		}

		//Prüfen, ob die Farbfixwerkseinheit auf eine andere Funktion als NO_ROLE eingestellt ist
		final IPrintUnitFacade fixColourPrintUnit = getPrintUnitContainerFacade().getFixColourPrintUnitFacade();
		// With no fix colour print unit, or one in NO_ROLE, the test passes without looking at any
		// print unit.
		if (fixColourPrintUnit == null || fixColourPrintUnit.getBacksidePrintunitRole().
				equals(IPrintUnitFacade.BacksidePrintUnitRole.NO_ROLE))
		{
			//wenn keine Farbfixwerkseinheit konfiguriert ist, wird mit OK getestet
			testOK();
			return;
		}

		final Collection<IPrintUnitFacade> failedPrintUnits = new ArrayList<IPrintUnitFacade>();
		for (final IPrintUnitFacade printUnitFacade
				: getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.ACTIVE))
		{
			// Only units in the MASTER or SLAVE backside role are checked.
			if ((printUnitFacade.getBacksidePrintunitRole().equals(IPrintUnitFacade.BacksidePrintUnitRole.MASTER)) ||
			  (printUnitFacade.getBacksidePrintunitRole().equals(IPrintUnitFacade.BacksidePrintUnitRole.SLAVE)))
			{
				// The print unit's index selects the matching machine unit in the repository; the
				// flag lives on the machine unit, not on the print unit facade.
				final MachineUnit machineUnit = machineUnitRepository.getMachineUnit(printUnitFacade.getIndex());
				// Only an explicit FALSE marks a failure; TRUE lets the unit pass.
				if (((Boolean)machineUnit.getSideAgainstFixValueListenable().readAdmitNullValue()).
						equals(Boolean.FALSE))
				{
					failedPrintUnits.add(printUnitFacade);
				}
			}
		}
		// For example, master and slave both reading TRUE leave the list empty and the test
		// passes; one reading FALSE fails the test with that unit.
		if (failedPrintUnits.isEmpty())
		{
			testOK();
		}
		else
		{
			testFailed(new IJobValidationTestFailedOnPrintUnits()
			{
					@Override
					public Collection<IPrintUnitFacade>
					getFailedPrintUnits()
					{
						return failedPrintUnits;
					}
				});
		}
	}
}
