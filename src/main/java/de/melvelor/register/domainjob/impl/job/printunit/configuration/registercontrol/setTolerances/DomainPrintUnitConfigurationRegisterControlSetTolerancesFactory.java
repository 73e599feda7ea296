/*
 * Wraps a persistence TolerancesMm in the package-private
 * DomainPrintUnitConfigurationRegisterControlSetTolerancesImpl.
 */
package de.melvelor.register.domainjob.impl.job.printunit.configuration.registercontrol.setTolerances;

import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.tolerances.DomainPrintUnitConfigurationRegisterControlSetTolerances;
import de.melvelor.register.persistence.job.generated.TolerancesMm;

/**
 * Builds the domain tolerances around the persistence tolerances of a register control.
 */
public class DomainPrintUnitConfigurationRegisterControlSetTolerancesFactory {

	/**
	 * Returns the tolerances view, not set values; the TolerancesMm is passed on unchanged and not
	 * checked for null.
	 */
	public static DomainPrintUnitConfigurationRegisterControlSetTolerances createDomainPrintUnitConfigurationRegisterControlSetValues(
			TolerancesMm aTolerancesMm) {
		return new DomainPrintUnitConfigurationRegisterControlSetTolerancesImpl(aTolerancesMm);
	}
}
