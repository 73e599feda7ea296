/*
 * Job validation check that only applies when the backside print unit is activated and the
 * fix-colour print unit has a backside role. In that case, every active print unit in the MASTER
 * role must have automatic gate tracking. The loop stops at the first MASTER without it and
 * reports a failure cause that lists no units.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedCause;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.api.Machine;

import java.util.Collection;

/**
 * Der Master des Rückseitendruckwerks braucht die automatische Tornachführung.
 */
class BacksidePrintUnitMasterHasAutomaticGateTracking extends AbstractJobValidationTest {

	private Machine machine;

	public BacksidePrintUnitMasterHasAutomaticGateTracking() {
		super(IJobValidationTestSuite.ValidationJob.BACKSIDEPRINTUNIT_MASTER_HAS_AUTOMATIC_GATE_TRACKING);
	}

	@Override
	protected void doTest() {
		machine = (Machine) InterfaceManager.getInstance().queryInterface(
				Machine.class.getName());

		// When the backside unit's activation, cast to Boolean, is false, the check passes at
		// once.
		if (!((Boolean) machine.getMachineUnitRepository()
				.getBacksidePrintunit().getActivatableListenable()
				.readAdmitNullValue()).booleanValue()) {
			testOK();
			return;
		}

		final IPrintUnitFacade fixColourPrintUnit = getPrintUnitContainerFacade()
				.getFixColourPrintUnitFacade();
		// A null fix-colour unit, or one with NO_ROLE, also passes.
		if (fixColourPrintUnit == null
				|| fixColourPrintUnit.getBacksidePrintunitRole().equals(
						IPrintUnitFacade.BacksidePrintUnitRole.NO_ROLE)) {
			testOK();
			return;
		}

		// Set to true by the first active MASTER that lacks automatic gate tracking. SLAVE units
		// and units with other roles never set it.
		boolean error = false;
		Collection<IPrintUnitFacade> printUnits = getPrintUnitContainerFacade()
				.getPrintUnits(IPrintUnitContainerFacade.ACTIVE);
		for (IPrintUnitFacade printUnitFacade : printUnits) {
			if (printUnitFacade.getBacksidePrintunitRole().equals(
					IPrintUnitFacade.BacksidePrintUnitRole.MASTER)
					&& !printUnitFacade.getAutomatischeTornachfuehrung()) {
				error = true;
				// One offending master is enough to fail the test, so the rest of the loop is
				// skipped.
				break;
			}
		}

		if (error) {
			// The cause is an empty anonymous IJobValidationTestFailedCause. Unlike the print-unit
			// failures, it names no units.
			testFailed(new IJobValidationTestFailedCause() {
			});
			return;
		}
		testOK();
	}

}
