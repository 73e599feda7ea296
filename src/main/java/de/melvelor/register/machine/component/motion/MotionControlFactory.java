package de.melvelor.register.machine.component.motion;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.machine.component.motion.params.constants.DirectionConstants;
import de.melvelor.register.machine.processor.api.motion.feedback.MotionFeedback;

import java.util.concurrent.ExecutorService;

public class MotionControlFactory {

	// HINT: cannot put params as builder object into a list,
	// because builder is creating the implementation object,
	// and the implementation object has to be disposed by
	// the wrapping user of this factory -> that is not possible
	// one elegant way would be to make an concrete implementation
	// of the factory with additional dispose method
	public enum MotorVelocity {
		CTRL_SLOW, CTRL_FAST, PRESET_SLOW, PRESET_FAST
	}
	;

	/**
	 * Reads the command, direction and velocity constants from the PLC on every call. Any failed
	 * read throws ConnectivityException before anything is built. The caller owns the result and
	 * has to dispose it to detach the feedback listeners.
	 */
	public static MotionControlImpl create(WriteService writeService,
			ReadService readService,
			MotionFeedbackBuilder motionFeedbackFactory,
			MotorVelocity motorVelocity, int motorIndex,
			ExecutorService executorService, int placeCommandsTriggerTimeDelayMs, 
			boolean isSupported, int minRange, int maxRange,
			double motionSpeedMicrometersPerSecond, String commandsVariableName) throws ConnectivityException {

		MotorCommandConstants motorCommandConstants = new MotorCommandConstants(
				readService);
		
		// TODO: must be part of MotorCommandConstants?
		DirectionConstants directionConstants = new DirectionConstants(readService);

		MotorVelocityConstants motorVelocityConstants = new MotorVelocityConstants(readService);
		
		// CTRL_SLOW is the fallback when no case matches. A null motorVelocity throws
		// NullPointerException at the switch.
		short velocity = motorVelocityConstants.getCtrlSlow();

		switch (motorVelocity) {
		case CTRL_SLOW:
			velocity = motorVelocityConstants.getCtrlSlow();
			break;
		case CTRL_FAST:
			velocity = motorVelocityConstants.getCtrlFast();
			break;
		case PRESET_FAST:
			velocity = motorVelocityConstants.getPresetFast();
			break;
		case PRESET_SLOW:
			velocity = motorVelocityConstants.getPresetSlow();
			break;
		default:
			break;
		}

		// The feedback is built from the same command constants that the commands use.
		MotionFeedback motionFeedback = motionFeedbackFactory.buildMotionFeedback(motorCommandConstants, motionSpeedMicrometersPerSecond);
		
		return new MotionControlImpl(writeService, motionFeedback, motorCommandConstants,
				directionConstants, velocity, motorIndex, executorService, placeCommandsTriggerTimeDelayMs, isSupported, minRange, maxRange, commandsVariableName);
	}

}
