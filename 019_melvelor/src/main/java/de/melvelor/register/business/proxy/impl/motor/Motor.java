package de.melvelor.register.business.proxy.impl.motor;

import de.melvelor.register.machine.functioncontrol.motion.MotionControl;

/**
 * Sets all motor parameters. <br>
 * A motor parameter is for example the motor velocity when accelerating.<br>
 * To this purpose the motor parameters will be configurated by the
 * motorConfigurationService.
 * 
 */
public interface Motor {

	/**
	 * This method creates a new thread for setting all motor parameters.
	 * 
	 * @throws MotorException
	 *             should an error with the motors occur.
	 */
	void parametrize() throws MotorException;
	
	/**
	 * Passing true enters standby; passing false leaves standby and restores the mode that was
	 * active before.
	 */
	void setStandby(boolean on) throws MotorException;
	
	/**
	 * The index counts from zero.
	 */
	MotionControl getMotionControl(int motorIndexFromZero);

}
