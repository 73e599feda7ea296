/*
 * Static helpers wrap one register-control record in a forward or a backward parameter-set view.
 * Each call makes a new wrapper, and both views of the same record read and write that record.
 */
package de.melvelor.register.domainjob.impl.job.printunit.configuration.registercontrol.parameterSet;

import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.parameterSet.DomainPrintUnitConfigurationRegisterControlParameterSet;
import de.melvelor.register.persistence.job.generated.RegisterControl;

public class DomainPrintUnitConfigurationRegisterControlParameterSetFactory {

	public static DomainPrintUnitConfigurationRegisterControlParameterSet createDomainPrintUnitConfigurationRegisterControlParameterSetForward(RegisterControl registerControl) {
		return new DomainPrintUnitConfigurationRegisterControlParameterSetForward(registerControl);
	}
	
	/**
	 * Returns the interface type, so callers stay off the concrete class.
	 */
	public static DomainPrintUnitConfigurationRegisterControlParameterSet createDomainPrintUnitConfigurationRegisterControlParameterSetBackward(RegisterControl registerControl) {
		return new DomainPrintUnitConfigurationRegisterControlParameterSetBackward(registerControl);
	}
}
