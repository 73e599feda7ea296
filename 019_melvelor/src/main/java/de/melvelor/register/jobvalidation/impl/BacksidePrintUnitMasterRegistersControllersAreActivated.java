/*
 * Checks that, with the backside print unit activated and the fix colour print unit in a backside
 * role, every active master print unit has both its length and side register controls active.
 * doTest passes early when either precondition fails. Otherwise it tests the length and side
 * configuration of each master through isActivated and collects the failing units. It reports them
 * through testFailed, or calls testOK if there are none.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.direction.ConfigurationInter;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnPrintUnits;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;

import java.util.ArrayList;
import java.util.Collection;

class BacksidePrintUnitMasterRegistersControllersAreActivated
	extends
		AbstractJobValidationTest
{
	private MachineUnitRepository
	machineUnitRepository;

	public
	BacksidePrintUnitMasterRegistersControllersAreActivated()
	{
		super(IJobValidationTestSuite.ValidationJob.BACKSIDEPRINTUNIT_MASTER_REGISTER_CONTROLLERS_ARE_ACTIVATED);
	}

	/**
	 * A configuration counts as activated when its register control configuration reports active.
	 */
	private boolean
	isActivated(final ConfigurationInter configuration)
	{
		return configuration.getRegisterControlConfiguration().isActive();
	}

	@Override
	protected void
	doTest()
	{
		machineUnitRepository = (MachineUnitRepository)InterfaceManager.getInstance()
				.queryInterface(MachineUnitRepository.class.getName());

		// A deactivated backside print unit passes the test without any print unit being checked.
		if (((Boolean)machineUnitRepository.getBacksidePrintunit().getActivatableListenable()
				.readAdmitNullValue()) == false)
		{
			testOK();
			return;
		}

		//Prüfen, ob die Farbfixwerkseinheit auf eine andere Funktion als NO_ROLE eingestellt ist
		final IPrintUnitFacade fixColourPrintUnit = getPrintUnitContainerFacade().getFixColourPrintUnitFacade();
		// No fix colour print unit, or one in NO_ROLE, likewise passes.
		if (fixColourPrintUnit == null || fixColourPrintUnit.getBacksidePrintunitRole().
				equals(IPrintUnitFacade.BacksidePrintUnitRole.NO_ROLE))
		{
			//wenn keine Farbfixwerkseinheit konfiguriert ist, wird mit OK getestet
			testOK();
			return;
		}

		final Collection<IPrintUnitFacade> failedPrintUnits = new ArrayList<IPrintUnitFacade>();
		for (IPrintUnitFacade printUnitFacade
				: getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.ACTIVE))
		{
			// Only masters are checked here; slaves are not.
			if ((printUnitFacade.getBacksidePrintunitRole().equals(IPrintUnitFacade.BacksidePrintUnitRole.MASTER)))
			{
				// The length and side checks are independent, so a master with both controls
				// inactive is added twice; one master with length off and side off yields a list
				// of two entries.
				if (!isActivated(printUnitFacade.getConfigurationLength()))
				{
					failedPrintUnits.add(printUnitFacade);
				}
				if (!isActivated(printUnitFacade.getConfigurationSide()))
				{
					failedPrintUnits.add(printUnitFacade);
				}
			}
		}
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
