/*
 * Builds the five motion commands of one motor: absolute, relative, cancel, and forward and
 * backward step motion. Each command wraps its own transfer object bound to the same PLC command
 * variable. Every object is marked as a new command and given its command type, read from the PLC
 * constants, plus the shared velocity; the step objects also get a direction. Absolute, relative
 * and cancel are registered as feedback listeners so their enabled state follows the motion, and
 * dispose removes exactly those three. The two continuous motions are never registered, so they
 * need no removal.
 */
package de.melvelor.register.machine.component.motion;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.machine.component.motion.params.constants.DirectionConstants;
import de.melvelor.register.machine.processor.api.motion.commands.AbsoluteMotion;
import de.melvelor.register.machine.processor.api.motion.commands.CancelMotion;
import de.melvelor.register.machine.processor.api.motion.commands.ContinuousMotion;
import de.melvelor.register.machine.processor.api.motion.commands.MotionCommands;
import de.melvelor.register.machine.processor.api.motion.commands.RelativeMotion;
import de.melvelor.register.machine.processor.api.motion.feedback.MotionFeedback;

import java.util.concurrent.ExecutorService;

public class MotionCommandsImpl implements MotionCommands {

	private final MotionFeedback motionFeedback;
	private final AbsoluteMotionImpl absoluteMotion;
	private final CancelMotionImpl cancelMotion;
	private final RelativeMotionImpl relativeMotion;
	private final ContinuousMotion posContinuousMotion;
	private final ContinuousMotion negContinuousMotion;

	MotionCommandsImpl(int motorIndex, WriteService writeService,
			MotorCommandConstants motorCommandConstants,
			DirectionConstants directionConstants, short motorVelocityId,
			ExecutorService executorService, int placeCommandsTriggerTimeDelayMs,
			MotionFeedback motionFeedback, boolean isSupported, int minRange, int maxRange, String commandsVariableName) {
		
		this.motionFeedback = motionFeedback;
		
		// Five separate write variables with the same name and index let each command hold its own
		// field values instead of overwriting another command's type, direction or position
		// between writes.
		MotorCommandTransferObject absolutTO = writeService
				.newWriteVariable(MotorCommandTransferObject.class, commandsVariableName,
						new int[] { MotorToMotorPlc.getMotorPlcIndex(motorIndex) });
		
		MotorCommandTransferObject relativeTO = writeService
				.newWriteVariable(MotorCommandTransferObject.class, commandsVariableName,
						new int[] { MotorToMotorPlc.getMotorPlcIndex(motorIndex) });
		
		MotorCommandTransferObject cancelMotionTO = writeService
				.newWriteVariable(MotorCommandTransferObject.class, commandsVariableName,
						new int[] { MotorToMotorPlc.getMotorPlcIndex(motorIndex) });
		
		MotorCommandTransferObject posContinuousMotionTO = writeService
				.newWriteVariable(MotorCommandTransferObject.class, commandsVariableName,
						new int[] { MotorToMotorPlc.getMotorPlcIndex(motorIndex) });
		
		MotorCommandTransferObject negContinuousMotionTO = writeService
				.newWriteVariable(MotorCommandTransferObject.class, commandsVariableName,
						new int[] { MotorToMotorPlc.getMotorPlcIndex(motorIndex) });

		
		absolutTO.setNewCommand(true);
		absolutTO.setCmdType(motorCommandConstants.getCommandTypeMoveAbs());
		absolutTO.setMotorVelocity(motorVelocityId);
		this.absoluteMotion = new AbsoluteMotionImpl(writeService, absolutTO, isSupported, minRange, maxRange);
		motionFeedback.getMotionListenable().addListener(this.absoluteMotion);
		
		relativeTO.setNewCommand(true);
		relativeTO.setCmdType(motorCommandConstants.getCommandTypeMoveRel());
		relativeTO.setMotorVelocity(motorVelocityId);
		// Relative distances span the width of the absolute range starting at zero, e.g. min 100
		// and max 600 give a relative range of 0 to 500.
		this.relativeMotion = new RelativeMotionImpl(writeService, relativeTO, isSupported, 0, maxRange-minRange);
		motionFeedback.getMotionListenable().addListener(this.relativeMotion);
		
		cancelMotionTO.setNewCommand(true);
		// Cancel carries the stop command type; its velocity is set like the others' even though
		// it only stops.
		cancelMotionTO.setCmdType(motorCommandConstants.getCommandTypeStop());
		cancelMotionTO.setMotorVelocity(motorVelocityId);
		this.cancelMotion = new CancelMotionImpl(writeService, cancelMotionTO, isSupported);
		motionFeedback.getMotionListenable().addListener(this.cancelMotion);
		
		posContinuousMotionTO.setNewCommand(true);
		posContinuousMotionTO.setCmdType(motorCommandConstants.getCommandTypeMoveStep());
		posContinuousMotionTO.setMotorVelocity(motorVelocityId);
		posContinuousMotionTO.setStepDirection(directionConstants.getForward());
		// The description and the 0-based motorIndex, not the PLC index, go to the cyclic writer.
		this.posContinuousMotion = new ContinuousMotionImpl("Motor positive", motorIndex, posContinuousMotionTO, writeService,
				isSupported, executorService, placeCommandsTriggerTimeDelayMs);
		
		negContinuousMotionTO.setNewCommand(true);
		negContinuousMotionTO.setCmdType(motorCommandConstants.getCommandTypeMoveStep());
		negContinuousMotionTO.setMotorVelocity(motorVelocityId);
		negContinuousMotionTO.setStepDirection(directionConstants.getBackward());
		this.negContinuousMotion = new ContinuousMotionImpl("Motor negative", motorIndex, negContinuousMotionTO, writeService,
				isSupported, executorService, placeCommandsTriggerTimeDelayMs);
	}

	@Override
	public AbsoluteMotion getAbsoluteMotion() {
		return this.absoluteMotion;
	}

	@Override
	public CancelMotion getCancelMotion() {
		return this.cancelMotion;
	}

	@Override
	public RelativeMotion getRelativeMotion() {
		return this.relativeMotion;
	}

	@Override
	public ContinuousMotion getContinuousMotionNegative() {
		return this.negContinuousMotion;
	}

	@Override
	public ContinuousMotion getContinuousMotionPositive() {
		return this.posContinuousMotion;
	}
	
	/**
	 * Must be called on teardown to detach the three listeners from the feedback; it does not stop
	 * any running continuous motion.
	 */
	void dispose() {
		this.motionFeedback.getMotionListenable().removeListener(this.absoluteMotion);
		this.motionFeedback.getMotionListenable().removeListener(this.relativeMotion);
		this.motionFeedback.getMotionListenable().removeListener(this.cancelMotion);
	}

}
