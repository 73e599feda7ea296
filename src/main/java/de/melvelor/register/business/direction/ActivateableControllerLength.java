/*
 * Length-direction activation rule: control may be switched on only when parameter reg_conf_t is
 * 1, 2 or 3. A fix-colour unit must in addition hold the MASTER backside role.
 */
package de.melvelor.register.business.direction;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.persistence.settings.api.IParameterSet;

class ActivateableControllerLength extends ActivateableController {

	ActivateableControllerLength(final IPrintUnitFacade printUnit, final IParameterSet printUnitConfiguration) {
		super(printUnit, printUnitConfiguration);
	}

	@Override
	boolean isActivateable() {
		final int reg_conf_t = printUnitConfiguration.get("reg_conf_t");
		// Example: a value of 0 or 4 returns false at once, while 2 on a unit that is not fix
		// colour returns true.
		if (reg_conf_t != 1 && reg_conf_t != 3 && reg_conf_t != 2) {
			return false;
		}
		if (printUnit.isFixColour()) {
			if (!printUnit.getBacksidePrintunitRole().equals(IPrintUnitFacade.BacksidePrintUnitRole.MASTER)) {
				return false;
			}
		}
		return true;
	}
}
