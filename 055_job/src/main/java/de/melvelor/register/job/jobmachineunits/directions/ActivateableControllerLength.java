/*
 * Decides whether length register control may be activated. The direction's activated flag must be
 * true, and a fix-colour unit must also hold the MASTER backside role.
 */
package de.melvelor.register.job.jobmachineunits.directions;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirection;

class ActivateableControllerLength extends ActivateableController {

	ActivateableControllerLength(IPrintUnitFacade printUnit, ConfiguredDirection lengthConfiguredDirection) {
		super(printUnit, lengthConfiguredDirection);
	}

	@Override
	boolean isActivateable() {
		// The cast unboxes the flag, so the listenable is expected to hold a non-null Boolean
		// here.
		if (!(Boolean) configuredDirection.getActivatedListenable().readAdmitNullValue())
			return false;
		if (printUnit.isFixColour()) {
			if (!printUnit.getBacksidePrintunitRole().equals(IPrintUnitFacade.BacksidePrintUnitRole.MASTER))
				return false;
		}
		return true;
	}

}
