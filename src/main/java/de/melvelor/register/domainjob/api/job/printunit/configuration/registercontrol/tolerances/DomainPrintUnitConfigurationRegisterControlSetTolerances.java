package de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.tolerances;

import java.io.Serializable;

/**
 * <code>DomainPrintUnitConfigurationRegisterControlSetTolerances</code>
 * <p />
 * Toleranzbreiten für Warnung und Alarm
 * 
 */
public interface DomainPrintUnitConfigurationRegisterControlSetTolerances extends Serializable
{

	/**
	 * Method to get the content of property "alarm"
	 *
	 * @return   double
	 */
	double getAlarm();

	/**
	 * Method to get the content of property "warning"
	 *
	 * @return   double
	 */
	double getWarning();

	/**
	 * Method to set the content of property "alarm"
	 *
	 * @param toleranceMm double
	 */
	void setAlarm(double toleranceMm);

	/**
	 * Method to set the content of property "warning"
	 *
	 * @param toleranceMm double
	 */
	void setWarning(double toleranceMm);


	
}
