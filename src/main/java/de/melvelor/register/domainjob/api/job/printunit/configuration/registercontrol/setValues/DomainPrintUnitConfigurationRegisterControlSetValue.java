package de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.setValues;

import java.io.Serializable;

/**
 * An optional set value. Check hasSetValue before trusting getSetValue, and use deleteSetValue to
 * return it to unset.
 */
public interface DomainPrintUnitConfigurationRegisterControlSetValue extends Serializable
{

	/**
	 * @return <code>true</code> if this set value has a value, otherwise
	 * <code>false</code>.
	 */
	boolean hasSetValue();

	/**
	 * @return The set value for the corresponding axis.
	 */
	double getSetValue();

	/**
	 * This set the set value.
	 * @param setValue the set value to set
	 */
	void setSetValue(double setValue);

	/**
	 * This will delete teh set value.
	 */
	void deleteSetValue();
}
