package de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.setValues;

import java.io.Serializable;

/**
 * <code>DomainPrintUnitConfigurationRegisterControlSetValues</code>
 * <p />
 * Sollwerte für fortlaufende und feste Sollwerte
 * 
 */
public interface DomainPrintUnitConfigurationRegisterControlSetValues extends Serializable
{

	/**
	 * Method that deletes the value of property "fix"
	 */
	void deleteFix();

	/**
	 * Method that deletes the value of property "sequential"
	 */
	void deleteSequential();

	/**
	 * Method to get the content of property "fix"
	 *
	 * @return   double
	 */
	double getFix();

	/**
	 * Method to get the content of property "sequential"
	 *
	 * @return   double
	 */
	double getSequential();

	/**
	 * Method that returns true if property "fix" has a value
	 *
	 * @return   boolean
	 */
	boolean hasFix();

	/**
	 * Method that returns true if property "sequential" has a value
	 *
	 * @return   boolean
	 */
	boolean hasSequential();

	/**
	 * Method to set the content of property "fix"
	 *
	 * @param setValueMm double
	 */
	void setFix(double setValueMm);

	/**
	 * Method to set the content of property "sequential"
	 *
	 * @param setValueMm double
	 */
	void setSequential(double setValueMm);
}
