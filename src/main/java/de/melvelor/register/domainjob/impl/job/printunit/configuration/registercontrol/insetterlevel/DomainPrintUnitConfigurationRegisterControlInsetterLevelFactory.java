/*
 * Wraps the persistence InsetterLevel of a register control in this package's implementation and
 * exposes it only as the domain interface.
 */
package de.melvelor.register.domainjob.impl.job.printunit.configuration.registercontrol.insetterlevel;

import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.insetterlevel.DomainPrintUnitConfigurationRegisterControlInsetterLevel;
import de.melvelor.register.persistence.job.generated.InsetterLevel;

/**
 * Builds the domain insetter level around the persistence insetter level of a register control.
 */
public class DomainPrintUnitConfigurationRegisterControlInsetterLevelFactory {

	/**
	 * The argument goes to the constructor unchanged; a null one is not rejected here.
	 */
	public static DomainPrintUnitConfigurationRegisterControlInsetterLevel createDomainConfigurationPrintUnitRegisterControlInsetterLevel(
			InsetterLevel aInsetterLevel) {
		return new DomainPrintUnitConfigurationRegisterControlInsetterLevelImpl(aInsetterLevel);
	}
}
