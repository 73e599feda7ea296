package de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.insetterlevel;

import java.io.Serializable;

/**
 * <code>DomainPrintUnitConfigurationRegisterControlInsetterLevel</code>
 * <p />
 * Stufenwert des Einzugs
 * 
 */
public interface DomainPrintUnitConfigurationRegisterControlInsetterLevel extends Serializable
{

	/**
	 * Method that deletes the value of property "value"
	 */
	void deleteValue();

	/**
	 * Method to get the content of property "value"
	 *
	 * @return   int
	 */
	int getValue();

	/**
	 * Method that returns true if property "value" has a value
	 *
	 * @return   boolean
	 */
	boolean hasValue();

	/**
	 * Method to set the content of property "value"
	 *
	 * @param level int
	 */
	void setValue(int level);
}
