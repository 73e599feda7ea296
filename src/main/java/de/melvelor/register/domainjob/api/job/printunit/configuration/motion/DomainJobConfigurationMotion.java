package de.melvelor.register.domainjob.api.job.printunit.configuration.motion;

import java.io.Serializable;

/**
 * Enthält die Solllage einer Druckeinheit
 */
public interface DomainJobConfigurationMotion extends Serializable
{

	/**
	 * Method that deletes the value of property "targetPositionMm"
	 */
	void deleteTargetPositionMm();

	/**
	 * Method to get the content of property "targetPositionMm"
	 *
	 * @return   double
	 */
	double getTargetPositionMm();

	/**
	 * Method that returns true if property "targetPositionMm" has a value
	 *
	 * @return   boolean
	 */
	boolean hasTargetPositionMm();

	/**
	 * Method to set the content of property "targetPositionMm"
	 *
	 * @param targetPositionMm double
	 */
	void setTargetPositionMm(double targetPositionMm);
}
