/*
 * Fails the job when any print unit returned for ACTIVE_CONTROLLED has a length or side register
 * control configuration that isValid rejects. doTest checks both configurations of each unit and
 * gathers offenders into one list. An empty list gives testOK; otherwise testFailed returns the
 * list as the failure cause.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.direction.RegisterControlConfigurationInter;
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
		final List<IPrintUnitFacade> activeAndControlledUnits = super.getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED);
		final List<IPrintUnitFacade> invalidPrintUnits = new ArrayList<>();
		for (final IPrintUnitFacade printUnitFacade : activeAndControlledUnits) {
			// Because || short-circuits, the side configuration is only checked when the length
			// one is valid, and each unit is added at most once.
			if (!this.isValid(printUnitFacade, printUnitFacade.getConfigurationLength().getRegisterControlConfiguration()) || !this.isValid(printUnitFacade, printUnitFacade.getConfigurationSide().getRegisterControlConfiguration())) {
				invalidPrintUnits.add(printUnitFacade);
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
	 * Returns a result only an active configuration on a printer can make false: inactive gives
	 * true, active on a printer gives isActivateable(), and active on a non-printer gives true.
	 */
	private boolean isValid(final IPrintUnitFacade printUnitFacade, final RegisterControlConfigurationInter registerControlConfiguration) {
		if (!registerControlConfiguration.isActive()) {
			return true;
		}
		if (printUnitFacade.isPrinter()) {
			return registerControlConfiguration.isActivateable();
		}
		return true;
	}

}
