/*
 * Job validation check that only applies when the backside print unit is activated and the
 * fix-colour print unit has a backside role. In that case, every active print unit whose role is
 * MASTER or SLAVE must use WEB_CYLINDER measuring. doTest ends each path with one call to either
 * testOK or testFailed. A failure carries the list of units that broke the rule.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnPrintUnits;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.measuring.MeasuringMethod;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Master und Slave des Rückseitendruckwerks müssen mit
 * {@link MeasuringMethod#WEB_CYLINDER} vermessen werden.
 */
class BacksidePrintUnitMasterAndSlaveAreInWebCylinder extends
		AbstractJobValidationTest {

	/**
	 * Set again from the InterfaceManager on every doTest run and only read within that run.
	 */
	private Machine machine;
	
	public BacksidePrintUnitMasterAndSlaveAreInWebCylinder() {
		// Hands the suite's constant that identifies this check to the superclass.
		super(IJobValidationTestSuite.ValidationJob.BACKSIDEPRINTUNIT_MASTER_AND_SLAVE_ARE_IN_WEB_CYLINDER);
	}

	@Override
	protected void doTest() {
		machine = (Machine) InterfaceManager.getInstance().queryInterface(Machine.class.getName());
		// The backside unit's activation value is cast to Boolean. When it is false, the check
		// does not apply and passes before any print unit is looked at.
		if (!((Boolean) machine.getMachineUnitRepository().getBacksidePrintunit()
				.getActivatableListenable().readAdmitNullValue()).booleanValue()) {
			testOK();
			return;
		}

		final IPrintUnitFacade fixColourPrintUnit = getPrintUnitContainerFacade()
				.getFixColourPrintUnitFacade();
		// A missing fix-colour print unit, or one whose role is NO_ROLE, also ends the test as
		// passed.
		if (fixColourPrintUnit == null
				|| fixColourPrintUnit.getBacksidePrintunitRole().equals(
						IPrintUnitFacade.BacksidePrintUnitRole.NO_ROLE)) {
			testOK();
			return;
		}

		// Only units in the ACTIVE set are examined, so inactive units are never reported.
		Collection<IPrintUnitFacade> printUnits = getPrintUnitContainerFacade()
				.getPrintUnits(IPrintUnitContainerFacade.ACTIVE);
		final Collection<IPrintUnitFacade> failedPrintUnits = new ArrayList<IPrintUnitFacade>();
		for (IPrintUnitFacade printUnitFacade : printUnits) {
			// Any role other than MASTER or SLAVE is skipped. With roles MASTER, NO_ROLE, SLAVE,
			// only the first and third units are checked.
			if (!printUnitFacade.getBacksidePrintunitRole().equals(
					IPrintUnitFacade.BacksidePrintUnitRole.MASTER)
					&& !printUnitFacade.getBacksidePrintunitRole().equals(
							IPrintUnitFacade.BacksidePrintUnitRole.SLAVE)) {
				continue;
			}
			if (!printUnitFacade.getMeasuringMethodProperty()
					.getMeasuringMethod().equals(MeasuringMethod.WEB_CYLINDER)) {
				// Failures are collected rather than stopping at the first one, so every offending
				// unit is reported together.
				failedPrintUnits.add(printUnitFacade);
			}
		}

		if (failedPrintUnits.isEmpty()) {
			testOK();
			return;
		}
		// The failure cause returns the collected list itself, which is final so the anonymous
		// class can capture it.
		testFailed(new IJobValidationTestFailedOnPrintUnits() {
			public Collection<IPrintUnitFacade> getFailedPrintUnits() {
				return failedPrintUnits;
			}
		});
	}

}
