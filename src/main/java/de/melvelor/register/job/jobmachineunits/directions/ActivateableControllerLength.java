/*
 * Activation rule for the length direction: allowed only when the configured direction is marked
 * activated and the print unit is not a fix colour. It has no algorithm, reference-mark or
 * measuring-method checks, unlike the side rule.
 */
package de.melvelor.register.job.jobmachineunits.directions;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirection;

class ActivateableControllerLength extends ActivateableController {

	ActivateableControllerLength(final IPrintUnitFacade printUnit, final ConfiguredDirection lengthConfiguredDirection) {
		super(printUnit, lengthConfiguredDirection);
	}

	@Override
	boolean isActivateable() {
		if (!configuredDirection.getActivatedListenable().readAdmitNullValue()) {
			return false;
		}
		if (printUnit.isFixColour()) {
			return false;
		}
		return true;
	}

}
