package de.melvelor.register.domainjob.impl.job.printunit.configuration.registercontrol.insetterlevel;

import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.insetterlevel.DomainPrintUnitConfigurationRegisterControlInsetterLevel;
import de.melvelor.register.persistence.job.generated.InsetterLevel;

/**
 * The Class DomainPrintUnitConfigurationRegisterControlInsetterLevelImpl.
 */
class DomainPrintUnitConfigurationRegisterControlInsetterLevelImpl
		implements DomainPrintUnitConfigurationRegisterControlInsetterLevel {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The insetter level. */
	private final InsetterLevel aInsetterLevel;

	/**
	 * Instantiates a new domain print unit configuration register control insetter level impl.
	 * 
	 * @param aInsetterLevel the a insetter level
	 */
	DomainPrintUnitConfigurationRegisterControlInsetterLevelImpl(InsetterLevel aInsetterLevel) {
		this.aInsetterLevel = aInsetterLevel;
	}

	/**
	 * The level is optional in the wrapped record. hasValue tells whether one is set, and
	 * deleteValue removes it instead of storing a number. Every call goes straight to the
	 * InsetterLevel, and nothing is kept here.
	 */
	@Override
	public void deleteValue() {
		aInsetterLevel.deleteValue();
	}

	@Override
	public int getValue() {
		return aInsetterLevel.getValue();
	}

	@Override
	public boolean hasValue() {
		return aInsetterLevel.hasValue();
	}

	@Override
	public void setValue(int aValue) {
		aInsetterLevel.setValue(aValue);
	}
}
