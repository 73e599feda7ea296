/*
 * Checks that, when the backside print unit is activated and the fix colour print unit has a
 * backside role, every active print unit acting as backside master or slave is measured by web
 * cylinder. doTest fetches the machine unit repository and passes at once if either precondition
 * is not met. Otherwise it collects the offending print units and reports them through testFailed,
 * or calls testOK if there are none. Either call hands the result to the base class, which
 * notifies the listeners.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.measuringmethod.MeasuringMethod;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnPrintUnits;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;

import java.util.ArrayList;
import java.util.Collection;

class BacksidePrintUnitMasterAndSlaveAreInWebCylinder
	extends
		AbstractJobValidationTest
{
	/**
	 * Assigned anew on each doTest run and read only there.
	 */
	private MachineUnitRepository
	machineUnitRepository;

	public
	BacksidePrintUnitMasterAndSlaveAreInWebCylinder()
	{
		super(IJobValidationTestSuite.ValidationJob.BACKSIDEPRINTUNIT_MASTER_AND_SLAVE_ARE_IN_WEB_CYLINDER);
	}

	@Override
	protected void
	doTest()
	{
		// The repository is looked up from the interface manager on every run, so each run sees
		// whatever instance is registered at that time.
		machineUnitRepository = (MachineUnitRepository)InterfaceManager.getInstance().queryInterface(
				MachineUnitRepository.class.getName());
		
		// With the backside print unit deactivated none of the role rules apply, so the test
		// passes without checking any print unit.
		if (((Boolean)machineUnitRepository.getBacksidePrintunit().
				getActivatableListenable().readAdmitNullValue()) == false)
		{
			testOK();
			return;
		}

		//check if the fix colour print unit is configured other than NO_ROLE
		final IPrintUnitFacade fixColourPrintUnit = getPrintUnitContainerFacade().getFixColourPrintUnitFacade();
		// The null check comes first so that getBacksidePrintunitRole is never called on a missing
		// unit; a unit whose role is NO_ROLE passes in the same way.
		if (fixColourPrintUnit == null || fixColourPrintUnit.getBacksidePrintunitRole().
				equals(IPrintUnitFacade.BacksidePrintUnitRole.NO_ROLE))
		{
			//fix colour print unit can be empty
			testOK();
			return;
		}

		final Collection<IPrintUnitFacade> failedPrintUnits = new ArrayList<IPrintUnitFacade>();
		for (final IPrintUnitFacade printUnitFacade
				: getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.ACTIVE))
		{
			// Only MASTER and SLAVE units are checked; units in any other backside role are
			// skipped.
			if ((printUnitFacade.getBacksidePrintunitRole().equals(IPrintUnitFacade.BacksidePrintUnitRole.MASTER)) ||
			  (printUnitFacade.getBacksidePrintunitRole().equals(IPrintUnitFacade.BacksidePrintUnitRole.SLAVE)))
			{
				//the master and slave register cylinders must be web cylinders
				if (printUnitFacade.getMeasuringMethodProperty().getMeasuringMethod().equals(MeasuringMethod.WEB_CYLINDER))
				{
					continue;
				}
				failedPrintUnits.add(printUnitFacade);
			}
		}
		// For example, a master on web cylinder and a slave on another method leave one unit in
		// the list, so the test fails with that slave.
		if (failedPrintUnits.isEmpty())
		{
			testOK();
		}
		else
		{
			// The failure cause hands out the same list that was filled above.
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
