/*
 * Offers three ways to view one persistence SetValuesMm: as the combined fix and sequential set
 * values, or through the single-value interface for just the fix part or just the sequential part.
 * Every returned object holds the passed instance, so several views created from the same
 * SetValuesMm share its state.
 */
package de.melvelor.register.domainjob.impl.job.printunit.configuration.registercontrol.setValue;

import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.setValues.DomainPrintUnitConfigurationRegisterControlSetValue;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.setValues.DomainPrintUnitConfigurationRegisterControlSetValues;
import de.melvelor.register.persistence.job.generated.SetValuesMm;

/**
 * Builds the domain set values around the persistence set values of a register control: both
 * together, or the fix and the sequential one each on its own.
 */
public class DomainPrintUnitConfigurationRegisterControlSetValuesFactory {

	public static DomainPrintUnitConfigurationRegisterControlSetValues createDomainPrintUnitConfigurationRegisterControlSetValues(
			SetValuesMm aSetValuesMm) {
		return new DomainPrintUnitConfigurationRegisterControlSetValuesImpl(aSetValuesMm);
	}

	/**
	 * The fix and sequential results share one interface, so callers can choose the part once and
	 * then treat both alike.
	 */
	public static DomainPrintUnitConfigurationRegisterControlSetValue createDomainPrintUnitConfigurationRegisterControlSetValuesFix(
			SetValuesMm aSetValuesMm) {
		return new DomainPrintUnitConfigurationRegisterControlSetValueFix(aSetValuesMm);
	}

	public static DomainPrintUnitConfigurationRegisterControlSetValue createDomainPrintUnitConfigurationRegisterControlSetValuesSeqential(
			SetValuesMm aSetValuesMm) {
		return new DomainPrintUnitConfigurationRegisterControlSetValueSequential(aSetValuesMm);
	}
}
