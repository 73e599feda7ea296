package de.melvelor.register.machine.component.ekr.api;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * The facade of an EKR.
 * 
 */
public interface EKR {

	/**
	 * Zero-based position in the configured EKR list; implementations compare equal by this value
	 * alone.
	 */
	int getIndex();

	Listenable<Boolean> getEnabledListenable();

	int getCANopenAddress();

	/**
	 * Gets the sensor range in micrometers.
	 */
	int getSensorRangeMicrometer();
	
	/**
	 * Gets the EKR sensor3 range in micrometers.
	 */
	int getSensor3RangeMicrometer();

	/**
	 * @return the maximum range in percent.
	 */
	int getMaxRangePercent();

	Commands getCommands();

	Feedback getFeedback();
}
