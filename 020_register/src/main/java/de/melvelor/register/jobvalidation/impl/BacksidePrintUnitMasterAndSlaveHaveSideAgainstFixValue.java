/*
 * Job validation check that only applies when the backside print unit is activated and the
 * fix-colour print unit has a backside role. In that case, every active MASTER or SLAVE print unit
 * must have its side controlled against the fix value. The machine unit is looked up by the
 * facade's index, and its side-against-fix-value flag is read. Units whose flag reads false are
 * collected and reported through testFailed; otherwise testOK is called.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnPrintUnits;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnit;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Master und Slave des Rückseitendruckwerks müssen die Seite gegen den Fixwert
 * geregelt haben.
 */
class BacksidePrintUnitMasterAndSlaveHaveSideAgainstFixValue extends
		AbstractJobValidationTest {

	/**
	 * Fetched again on each doTest run. It is used both for the activation check and for looking
	 * up machine units inside the loop.
	 */
	private Machine machine;

	public BacksidePrintUnitMasterAndSlaveHaveSideAgainstFixValue() {
		super(IJobValidationTestSuite.ValidationJob.BACKSIDEPRINTUNIT_MASTER_AND_SLAVE_HAVE_SIDE_AGAINST_FIX_VALUE);
	}

	@Override
	protected void doTest() {
		machine = (Machine) InterfaceManager.getInstance().queryInterface(
				Machine.class.getName());

		// The backside unit's activation is cast to Boolean. When it is false, the test passes
		// without examining any print unit.
		if (!((Boolean) machine.getMachineUnitRepository()
				.getBacksidePrintunit().getActivatableListenable()
				.readAdmitNullValue()).booleanValue()) {
			testOK();
			return;
		}

		final IPrintUnitFacade fixColourPrintUnit = getPrintUnitContainerFacade()
				.getFixColourPrintUnitFacade();
		// No fix-colour print unit, or one with NO_ROLE, means the test passes immediately.
		if (fixColourPrintUnit == null
				|| fixColourPrintUnit.getBacksidePrintunitRole().equals(
						IPrintUnitFacade.BacksidePrintUnitRole.NO_ROLE)) {
			testOK();
			return;
		}

		Collection<IPrintUnitFacade> printUnits = getPrintUnitContainerFacade()
				.getPrintUnits(IPrintUnitContainerFacade.ACTIVE);
		final Collection<IPrintUnitFacade> failedPrintUnits = new ArrayList<IPrintUnitFacade>();
		for (IPrintUnitFacade printUnitFacade : printUnits) {
			// Only MASTER and SLAVE units are checked. Every other role, including NO_ROLE, is
			// skipped.
			if (!printUnitFacade.getBacksidePrintunitRole().equals(
					IPrintUnitFacade.BacksidePrintUnitRole.MASTER)
					&& !printUnitFacade.getBacksidePrintunitRole().equals(
							IPrintUnitFacade.BacksidePrintUnitRole.SLAVE)) {
				continue;
			}
			// The machine-side unit is found by the facade's index, so the facade's index and the
			// repository's indexing must refer to the same unit.
			MachineUnit machineUnit = machine.getMachineUnitRepository().getMachineUnit(
					printUnitFacade.getIndex());
			// Boolean.FALSE.equals treats only an explicit false as a failure. A null reading lets
			// the unit pass, and a true reading passes as well.
			if (Boolean.FALSE.equals(machineUnit.getSideAgainstFixValueListenable()
					.readAdmitNullValue())) {
				failedPrintUnits.add(printUnitFacade);
			}
		}

		if (failedPrintUnits.isEmpty()) {
			testOK();
			return;
		}
		// All failing units are returned at once through the captured final list.
		testFailed(new IJobValidationTestFailedOnPrintUnits() {
			public Collection<IPrintUnitFacade> getFailedPrintUnits() {
				return failedPrintUnits;
			}
		});
	}

}
