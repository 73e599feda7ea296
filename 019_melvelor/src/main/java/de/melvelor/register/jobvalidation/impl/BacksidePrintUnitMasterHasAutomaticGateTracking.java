/*
 * Checks that, with the backside print unit activated and the fix colour print unit in a backside
 * role, every active print unit in the backside MASTER role has automatic gate tracking. doTest
 * gets the machine unit repository, passes early when either precondition fails, and otherwise
 * scans the active print units. It stops at the first master without tracking and reports a
 * failure that names no print units.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedCause;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;

class BacksidePrintUnitMasterHasAutomaticGateTracking
	extends
		AbstractJobValidationTest
{
	private MachineUnitRepository machineUnitRepository;

	public
	BacksidePrintUnitMasterHasAutomaticGateTracking()
	{
		super(IJobValidationTestSuite.ValidationJob.BACKSIDEPRINTUNIT_MASTER_HAS_AUTOMATIC_GATE_TRACKING);
	}

	@Override
	protected void
	doTest()
	{
		machineUnitRepository = (MachineUnitRepository)InterfaceManager.getInstance().queryInterface(
				MachineUnitRepository.class.getName());

		// The check applies only while the backside print unit is activated; otherwise the test
		// passes.
		if (((Boolean)machineUnitRepository.getBacksidePrintunit().getActivatableListenable().readAdmitNullValue()) == false)
		{
			testOK();
			return;
		}

		//Prüfen, ob die Farbfixwerkseinheit auf eine andere Funktion als NO_ROLE eingestellt ist
		final IPrintUnitFacade fixColourPrintUnit = getPrintUnitContainerFacade().getFixColourPrintUnitFacade();
		// A missing fix colour print unit, or one in NO_ROLE, also lets the test pass.
		if (fixColourPrintUnit == null || fixColourPrintUnit.getBacksidePrintunitRole().
				equals(IPrintUnitFacade.BacksidePrintUnitRole.NO_ROLE))
		{
			//wenn keine Farbfixwerkseinheit konfiguriert ist, wird mit OK getestet
			testOK();
			return;
		}

		// Unlike the sibling tests, only a flag is kept, because the failure cause reports no
		// print units.
		boolean error = false;
		for (final IPrintUnitFacade printUnitFacade
				: getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.ACTIVE))
		{
			if ((printUnitFacade.getBacksidePrintunitRole().equals(IPrintUnitFacade.BacksidePrintUnitRole.MASTER)))
			{
				if(!printUnitFacade.getAutomatischeTornachfuehrung())
				{
					error = true;
					// The first master without gate tracking is enough to fail, so the loop stops
					// there.
					break;
				}
			}
		}
		if (!error)
		{
			testOK();
		}
		else
		{
			// The failure cause implements no methods, so listeners learn only that this
			// validation job failed.
			testFailed(new IJobValidationTestFailedCause()
			{
			});
		}
	}
}
