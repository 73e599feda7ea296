package de.melvelor.register.machine.component.motor;

import de.melvelor.register.machine.processor.api.motion.MotionControl;

/**
 * 
 * Basic interface to control motors.
 * 
 */
public interface Motor {

	/**
	 * Parametrizes all motors from the configuration.
	 */
	void parametrize() throws MotorException;

	/**
	 * Only parametrizes the motor direction from the configuration.
	 */
	void parametrizeMotorDirection() throws MotorException;

	/**
	 * Puts the motors into standby mode or restores them from it.
	 * 
	 * @param isStandby
	 *            : true to enter standby, false to leave it
	 */
	void setStandby(boolean isStandby) throws MotorException;

	/**
	 * Returns a {@link MotionControl}-object.
	 * 
	 * @param motorIndex
	 *            identifier for a motor
	 */
	MotionControl getMotionControl(int motorIndex);

}
