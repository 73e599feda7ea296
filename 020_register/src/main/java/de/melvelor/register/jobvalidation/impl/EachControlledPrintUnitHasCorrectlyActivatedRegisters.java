/*
 * Flags each active and controlled print unit whose length or side register control configuration
 * is active but not activateable on a printer unit. doTest tests the length configuration first
 * and skips the side check once a unit has been flagged, so each unit enters the list at most
 * once. An empty list yields testOK; otherwise testFailed reports the units.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.directions.RegisterControlConfiguration;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnPrintUnits;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class EachControlledPrintUnitHasCorrectlyActivatedRegisters extends AbstractJobValidationTest {

	EachControlledPrintUnitHasCorrectlyActivatedRegisters() {
		super(IJobValidationTestSuite.ValidationJob.EACH_CONTROLLED_PRINT_UNIT_HAS_CORRECTLY_ACTIVATED_REGISTERS);
	}

	@Override
	protected void doTest() {
		final List<IPrintUnitFacade> activeAndControlledUnits = getPrintUnitContainerFacade().getPrintUnits(
				IPrintUnitContainerFacade.ACTIVE_CONTROLLED);
		final List<IPrintUnitFacade> invalidPrintUnits = new ArrayList<IPrintUnitFacade>();
		for (final IPrintUnitFacade printUnitFacade : activeAndControlledUnits) {
			if (!isValid(printUnitFacade, printUnitFacade.getConfigurationLength().getRegisterControlConfiguration())) {
				invalidPrintUnits.add(printUnitFacade);
				continue;
			}
			if (!isValid(printUnitFacade, printUnitFacade.getConfigurationSide().getRegisterControlConfiguration())) {
				invalidPrintUnits.add(printUnitFacade);
				continue;
			}
		}
		if (invalidPrintUnits.isEmpty()) {
			testOK();
		} else {
			testFailed(new IJobValidationTestFailedOnPrintUnits() {

				@Override
				public Collection<IPrintUnitFacade> getFailedPrintUnits() {
					return invalidPrintUnits;
				}
			});
		}
	}

	/**
	 * An inactive configuration is always valid, as is any configuration of a unit for which
	 * isPrinter is false. Only an active configuration on a printer depends on isActivateable.
	 */
	private boolean isValid(final IPrintUnitFacade printUnitFacade,
			final RegisterControlConfiguration registerControlConfiguration) {
		if (!registerControlConfiguration.isActive()) {
			return true;
		}
		if (printUnitFacade.isPrinter()) {
			return registerControlConfiguration.isActivateable();
		}
		return true;
	}

}
