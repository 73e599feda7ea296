/*
 * Builds the full set of motion commands for one motor and wires them to that motor's motion
 * feedback. Five transfer objects are requested for the same variable name and PLC index, and each
 * is preset with the new-command flag, a command type and velocity, so each command configures its
 * own object. The absolute, relative and cancel commands are registered as Motion listeners so
 * their enabled state follows feedback, while the two continuous commands are not. dispose removes
 * exactly those three listeners.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.constants.DirectionConstants;
import de.melvelor.register.business.proxy.impl.motor.MotorToMotorPlc;
import de.melvelor.register.machinestate.functioncontrol.motion.commands.AbsoluteMotion;
import de.melvelor.register.machinestate.functioncontrol.motion.commands.CancelMotion;
import de.melvelor.register.machinestate.functioncontrol.motion.commands.ContinuousMotion;
import de.melvelor.register.machinestate.functioncontrol.motion.commands.MotionCommands;
import de.melvelor.register.machinestate.functioncontrol.motion.commands.RelativeMotion;

import java.util.concurrent.ExecutorService;

public class MotionCommandsImpl implements MotionCommands {

	private final MotionFeedbackImpl motionFeedback;

	private final AbsoluteMotionImpl absoluteMotion;
	private final CancelMotionImpl cancelMotion;
	private final RelativeMotionImpl relativeMotion;
	private final ContinuousMotion posContinuousMotion;
	private final ContinuousMotion negContinuousMotion;

	/**
	 * minRange and maxRange bound absolute positions, and their difference bounds relative
	 * distances; the PLC index comes from MotorToMotorPlc applied to motorIndex, not from
	 * motorIndex directly.
	 */
	MotionCommandsImpl(int motorIndex, WriteService writeService, MotorCommandConstants motorCommandConstants,
							 DirectionConstants directionConstants, short motorVelocityId,
							 ExecutorService executorService, int placeCommandsTriggerTimeDelayMs,
							 MotionFeedbackImpl motionFeedback, boolean isSupported, int minRange, int maxRange,
							 String commandsVariableName) {
		this.motionFeedback = motionFeedback;
		// One write variable is requested per command, with identical name and index, so each
		// command below gets its own reference to configure.
		MotorCommandTransferObject absolutTO = writeService.newWriteVariable(
				MotorCommandTransferObject.class, commandsVariableName,
				new int[] { MotorToMotorPlc.getMotorPlcIndex(motorIndex) });
		MotorCommandTransferObject relativeTO = writeService.newWriteVariable(
				MotorCommandTransferObject.class, commandsVariableName,
				new int[] { MotorToMotorPlc.getMotorPlcIndex(motorIndex) });
		MotorCommandTransferObject cancelMotionTO = writeService.newWriteVariable(
				MotorCommandTransferObject.class, commandsVariableName,
				new int[] { MotorToMotorPlc.getMotorPlcIndex(motorIndex) });
		MotorCommandTransferObject posContinuousMotionTO = writeService.newWriteVariable(
				MotorCommandTransferObject.class, commandsVariableName,
				new int[] { MotorToMotorPlc.getMotorPlcIndex(motorIndex) });
		MotorCommandTransferObject negContinuousMotionTO = writeService.newWriteVariable(
				MotorCommandTransferObject.class, commandsVariableName,
				new int[] { MotorToMotorPlc.getMotorPlcIndex(motorIndex) });

		// Flag, command type and velocity are set before each command object is built, so the
		// first trigger already sends a complete command.
		absolutTO.setNewCommand(true);
		absolutTO.setCmdType(motorCommandConstants.getCommandTypeMoveAbs());
		absolutTO.setMotorVelocity(motorVelocityId);
		this.absoluteMotion = new AbsoluteMotionImpl(writeService, absolutTO, isSupported, minRange, maxRange);
		// Listening makes the absolute command not-enabled while feedback reports a move in
		// progress.
		motionFeedback.getMotionListenable().addListener(absoluteMotion);

		relativeTO.setNewCommand(true);
		relativeTO.setCmdType(motorCommandConstants.getCommandTypeMoveRel());
		relativeTO.setMotorVelocity(motorVelocityId);
		// Relative distances are bounded from 0 up to the span of the absolute range; for example,
		// min 100 and max 600 give a relative range of 0 to 500.
		this.relativeMotion = new RelativeMotionImpl(writeService, relativeTO, isSupported, 0, maxRange-minRange);
		motionFeedback.getMotionListenable().addListener(relativeMotion);
		
		cancelMotionTO.setNewCommand(true);
		cancelMotionTO.setCmdType(motorCommandConstants.getCommandTypeStop());
		cancelMotionTO.setMotorVelocity(motorVelocityId);
		this.cancelMotion = new CancelMotionImpl(writeService, cancelMotionTO, isSupported);
		// The cancel command listens too, but its logic is inverted, so it becomes enabled exactly
		// while the move commands are disabled.
		motionFeedback.getMotionListenable().addListener(cancelMotion);

		posContinuousMotionTO.setNewCommand(true);
		posContinuousMotionTO.setCmdType(motorCommandConstants.getCommandTypeMoveStep());
		posContinuousMotionTO.setMotorVelocity(motorVelocityId);
		// The two step commands share type and velocity and differ only in step direction: forward
		// here, backward below.
		posContinuousMotionTO.setStepDirection(directionConstants.getForward());
		// The continuous commands are not registered as Motion listeners, so their enabled state
		// stays as set at construction.
		this.posContinuousMotion = new ContinuousMotionImpl("Motor positive", motorIndex, posContinuousMotionTO,
				writeService, isSupported, executorService, placeCommandsTriggerTimeDelayMs);
		
		negContinuousMotionTO.setNewCommand(true);
		negContinuousMotionTO.setCmdType(motorCommandConstants.getCommandTypeMoveStep());
		negContinuousMotionTO.setMotorVelocity(motorVelocityId);
		negContinuousMotionTO.setStepDirection(directionConstants.getBackward());
		this.negContinuousMotion = new ContinuousMotionImpl("Motor negative", motorIndex, negContinuousMotionTO,
				writeService, isSupported, executorService, placeCommandsTriggerTimeDelayMs);
	}

	@Override
	public AbsoluteMotion getAbsoluteMotion() {
		return absoluteMotion;
	}

	@Override
	public CancelMotion getCancelMotion() {
		return cancelMotion;
	}

	@Override
	public RelativeMotion getRelativeMotion() {
		return relativeMotion;
	}

	@Override
	public ContinuousMotion getContinuousMotionNegative() {
		return negContinuousMotion;
	}
	
	@Override
	public ContinuousMotion getContinuousMotionPositive() {
		return posContinuousMotion;
	}

	/**
	 * Detaches only the three listeners added in the constructor; the continuous commands hold no
	 * listener, and any cyclic writing they started is not stopped here.
	 */
	void dispose() {
		motionFeedback.getMotionListenable().removeListener(absoluteMotion);
		motionFeedback.getMotionListenable().removeListener(relativeMotion);
		motionFeedback.getMotionListenable().removeListener(cancelMotion);
	}
}
