/*
 * Base for the per-direction rule that decides whether register control may be switched on.
 * Subclasses read the print unit facade and parameter set held here.
 */
package de.melvelor.register.business.direction;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.persistence.settings.api.IParameterSet;

abstract class ActivateableController {

	protected final IPrintUnitFacade printUnit;
	protected final IParameterSet printUnitConfiguration;

	ActivateableController(final IPrintUnitFacade printUnit, final IParameterSet printUnitConfiguration) {
		this.printUnit = printUnit;
		this.printUnitConfiguration = printUnitConfiguration;
	}

	abstract boolean isActivateable();
}
