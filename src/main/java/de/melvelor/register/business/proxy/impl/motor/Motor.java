package de.melvelor.register.business.proxy.impl.motor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machinestate.functioncontrol.motion.MotionControl;

/**
 * Motor type for motors.
 *
 */
public interface Motor {

	/**
	 * Parametrizes all motors.
	 * 
	 * @throws MotorException in case of all kind of motor exceptions.
	 */
	void parametrize() throws MotorException;

	/**
	 * Go to standby mode or restore from standby mode (depending on the given flag).
	 * 
	 * @param isStandby set or clear standby mode
	 * @throws MotorException in case of all kind of motor exceptions.
	 */
	void setStandby(boolean isStandby) throws MotorException;

	/**
	 * Get the motion control instance for the specified motor.
	 * 
	 * @param motorIndex motor index
	 * @return the motion control instance
	 */
	MotionControl getMotionControl(int motorIndex);

	/**
	 * @return beobachtbarer Zustand, der anzeigt, ob die Parametrisierung gerade durchgeführt wird.
	 */
	Listenable<Boolean> getParametrizingListenable();

}
