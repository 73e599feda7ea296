/*
 * Assembles the motion feedback and motion commands for one motor and exposes them as a single
 * MotionControl. The feedback is created first because the commands constructor registers
 * listeners on it. dispose only detaches those command listeners, and nothing here feeds data into
 * the feedback object.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.constants.DirectionConstants;
import de.melvelor.register.machinestate.functioncontrol.motion.MotionControl;
import de.melvelor.register.machinestate.functioncontrol.motion.commands.MotionCommands;
import de.melvelor.register.machinestate.functioncontrol.motion.feedback.MotionFeedback;

import java.util.concurrent.ExecutorService;

public class MotionControlImpl implements MotionControl {

	private final MotionCommandsImpl motionCommands;
	private final MotionFeedbackImpl motionFeedback;

	public MotionControlImpl(WriteService writeService, MotorCommandConstants motorCommandConstants,
			DirectionConstants directionConstants, short motorVelocityId, int motorIndex,
			ExecutorService executorService, int placeCommandsTriggerTimeDelayMs, boolean isSupported,
			int minRange, int maxRange, double motionSpeedMicrometersPerSecond, String commandsVariableName) {

		// The given speed is the fixed value the feedback reports while an absolute or relative
		// move runs.
		this.motionFeedback = new MotionFeedbackImpl(motorCommandConstants, motionSpeedMicrometersPerSecond);
		this.motionCommands = new MotionCommandsImpl(motorIndex, writeService, motorCommandConstants,
				directionConstants, motorVelocityId, executorService, placeCommandsTriggerTimeDelayMs,
				motionFeedback, isSupported, minRange, maxRange, commandsVariableName);
	}

	@Override
	public MotionCommands getMotionCommands() {
		return motionCommands;
	}

	@Override
	public MotionFeedback getMotionFeedback() {
		return motionFeedback;
	}

	public void dispose() {
		motionCommands.dispose();
	}
}
