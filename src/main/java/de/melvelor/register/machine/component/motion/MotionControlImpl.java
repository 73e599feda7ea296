/*
 * Pairs the motion feedback handed in with a freshly built set of motion commands for one motor
 * and exposes both through the MotionControl interface. All command construction is delegated to
 * MotionCommandsImpl. dispose only detaches the commands' feedback listeners and leaves the
 * feedback object itself to whoever created it.
 */
package de.melvelor.register.machine.component.motion;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.machine.component.motion.params.constants.DirectionConstants;
import de.melvelor.register.machine.processor.api.motion.MotionControl;
import de.melvelor.register.machine.processor.api.motion.commands.MotionCommands;
import de.melvelor.register.machine.processor.api.motion.feedback.MotionFeedback;

import java.util.concurrent.ExecutorService;

public class MotionControlImpl implements MotionControl {

	private final MotionCommandsImpl motionCommands;
	private final MotionFeedback motionFeedback;

	public MotionControlImpl(WriteService writeService,
			MotionFeedback motionFeedback,
			MotorCommandConstants motorCommandConstants,
			DirectionConstants directionConstants, short motorVelocityId,
			int motorIndex, ExecutorService executorService,
			int placeCommandsTriggerTimeDelayMs, boolean isSupported, int minRange,
			int maxRange, String commandsVariableName) {

		this.motionFeedback = motionFeedback;

		// Arguments are forwarded unchanged; the commands register themselves on motionFeedback
		// during this call, so feedback changes can reach them from then on.
		motionCommands = new MotionCommandsImpl(motorIndex, writeService,
				motorCommandConstants, directionConstants, motorVelocityId,
				executorService, placeCommandsTriggerTimeDelayMs, motionFeedback, isSupported, minRange,
				maxRange, commandsVariableName);

	}

	@Override
	public MotionCommands getMotionCommands() {
		return this.motionCommands;
	}

	@Override
	public MotionFeedback getMotionFeedback() {
		return this.motionFeedback;
	}

	public void dispose() {
		this.motionCommands.dispose();
	}


}
