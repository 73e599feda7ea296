/*
 * Base for the per-direction activation rule. It holds the print unit facade and configured
 * direction that subclasses inspect in isActivateable, to which
 * RegisterControllerConfigurationImpl delegates.
 */
package de.melvelor.register.job.jobmachineunits.directions;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirection;

abstract class ActivateableController {
	protected final IPrintUnitFacade printUnit;
	protected final ConfiguredDirection configuredDirection;

	ActivateableController(final IPrintUnitFacade printUnit, final ConfiguredDirection configuredDirection) {
		this.printUnit = printUnit;
		this.configuredDirection = configuredDirection;
	}

	abstract boolean isActivateable();

}
