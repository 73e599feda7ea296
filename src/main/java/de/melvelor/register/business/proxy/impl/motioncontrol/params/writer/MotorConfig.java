/*
 * Copies the motor configuration flags from a MotorParametersBin into a MotorConfigTransferObject,
 * passing the booleans through directly. The reference direction is the one value it translates,
 * turning the stored 0 or 1 into a DirectionConstants code. Any other direction value is logged as
 * fatal and raises IllegalArgumentException.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol.params.writer;

import de.melvelor.register.business.proxy.impl.motioncontrol.params.constants.DirectionConstants;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.transferobjects.MotorConfigTransferObject;

import org.apache.log4j.Logger;

public class MotorConfig {

	/**
	 * Shared by every call; used only to log the fatal message before an invalid reference
	 * direction throws.
	 */
	private final static Logger log = Logger.getLogger(MotorConfig.class);

	
	/**
	 * Calls the setters in a fixed order, so an invalid direction throws after the invert and
	 * limit switch flags are already set, and the reference switch flags stay unset.
	 */
	static void writeTransferObject(final DirectionConstants directionConstants, final MotorParametersBin motorParametersBin, final MotorConfigTransferObject transferObject) {		
		transferObject.setInvertMotorDirection(motorParametersBin.getMotorconfigParameter().isInvertMotorDirection());
		transferObject.setLimitSwitchesEnable(motorParametersBin.getMotorconfigParameter().isLimitSwitchesEnable());
		transferObject.setLimitSwitchesLevel(motorParametersBin.getMotorconfigParameter().isLimitSwitchesLevel());
		// Translated rather than copied: 0 becomes directionConstants.getForward() and 1 becomes
		// getBackward().
		transferObject.setReferenceDirection(determineReferenceDirection(directionConstants, motorParametersBin));
		transferObject.setReferenceSwitchEnable(motorParametersBin.getMotorconfigParameter().isReferenceSwitchEnable());
		transferObject.setReferenceSwitchLevel(motorParametersBin.getMotorconfigParameter().isReferenceSwitchLevel());
	}
	
	/**
	 * Example: a stored direction of 1 returns directionConstants.getBackward(), while 2 reaches
	 * the default branch and throws.
	 */
	private static short determineReferenceDirection(final DirectionConstants directionConstants, final MotorParametersBin motorParametersBin) {
		switch (motorParametersBin.getMotorconfigParameter().getReferenceDirection()) {
			case 0:
				return directionConstants.getForward();
			case 1:
				return directionConstants.getBackward();
			// Logs the message, then throws the same text, so the caller sees the bad value in
			// both the log and the exception.
			default: {
				final String errMsg = "Invalid value for reference direction detected: " + motorParametersBin.getMotorconfigParameter().getReferenceDirection();
				log.fatal(errMsg);
				throw new IllegalArgumentException(errMsg);
			}
		}
	}


}
