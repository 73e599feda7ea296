/*
 * Builds the full set of motion commands for one motor: absolute, relative, cancel, and positive
 * and negative jog. Each command gets its own transfer object, created from the same variable name
 * and PLC index and preset with the new-command flag, a command type and the velocity; the two jog
 * objects also get a step direction. Absolute, relative and cancel subscribe to the shared motion
 * feedback, so their enabled states follow running moves. dispose removes exactly those three
 * subscriptions.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.constants.DirectionConstants;
import de.melvelor.register.business.proxy.impl.motor.MotorToMotorPlc;
import de.melvelor.register.machine.functioncontrol.motion.commands.AbsoluteMotion;
import de.melvelor.register.machine.functioncontrol.motion.commands.CancelMotion;
import de.melvelor.register.machine.functioncontrol.motion.commands.ContinuousMotion;
import de.melvelor.register.machine.functioncontrol.motion.commands.MotionCommands;
import de.melvelor.register.machine.functioncontrol.motion.commands.RelativeMotion;

import java.util.concurrent.ExecutorService;

public class MotionCommandsImpl implements MotionCommands
{
	private final AbsoluteMotionImpl absoluteMotion;
	private final RelativeMotionImpl relativeMotion;
	private final CancelMotionImpl cancelMotion;
	private final ContinuousMotion posContinuousMotion;
	private final ContinuousMotion negContinuousMotion;
	/**
	 * Kept only so dispose can unsubscribe from the same listenable the constructor subscribed to.
	 */
	private final MotionFeedbackImpl motionFeedback;

	/**
	 * Package-private; it is created through MotionControlImpl, which supplies the feedback object
	 * before this runs.
	 */
	MotionCommandsImpl(int motorIndex,
			WriteService writeService,
			MotorCommandConstants motorCommandConstants, DirectionConstants directionConstants,
			short motorVelocityId, ExecutorService executorService, int placeCommandsTriggerTimeDelayMs,
			MotionFeedbackImpl motionFeedback, 
			boolean isSupported, int minRange, int maxRange, String commandsVariableName)
	{
		this.motionFeedback = motionFeedback;
		// Five separate transfer objects are needed even though they address the same PLC
		// variable: each holds its own command type, and AbsoluteMotionImpl writes a position into
		// its own object, so sharing one would send whichever type was set last.
		MotorCommandTransferObject absolutTO = writeService.newWriteVariable(
				MotorCommandTransferObject.class, commandsVariableName, MotorToMotorPlc.getMotorPlcIndex(motorIndex));
		MotorCommandTransferObject relativeTO = writeService.newWriteVariable(
				MotorCommandTransferObject.class, commandsVariableName, MotorToMotorPlc.getMotorPlcIndex(motorIndex));
		MotorCommandTransferObject cancelMotionTO = writeService.newWriteVariable(
				MotorCommandTransferObject.class, commandsVariableName, MotorToMotorPlc.getMotorPlcIndex(motorIndex));
		MotorCommandTransferObject posContinuousMotionTO = writeService.newWriteVariable(
				MotorCommandTransferObject.class, commandsVariableName,
				MotorToMotorPlc.getMotorPlcIndex(motorIndex));
		MotorCommandTransferObject negContinuousMotionTO = writeService.newWriteVariable(
				MotorCommandTransferObject.class, commandsVariableName,
				MotorToMotorPlc.getMotorPlcIndex(motorIndex));
		absolutTO.setNewCommand(true);
		absolutTO.setCmdType(motorCommandConstants.getCommandTypeMoveAbs());
		absolutTO.setMotorVelocity(motorVelocityId);

		// The absolute command receives the configured range unchanged.
		absoluteMotion = new AbsoluteMotionImpl(writeService, absolutTO, isSupported, minRange, maxRange);
		// Subscribing here makes the command's enabled state follow move feedback from now on.
		motionFeedback.getMotionListenable().addListener(absoluteMotion);
		relativeTO.setNewCommand(true);
		relativeTO.setCmdType(motorCommandConstants.getCommandTypeMoveRel());
		relativeTO.setMotorVelocity(motorVelocityId);

		// A relative move can span at most the width of the absolute range: minRange 100 and
		// maxRange 400 give a relative range of 0 to 300.
		relativeMotion = new RelativeMotionImpl(writeService, relativeTO, isSupported, 0, maxRange - minRange);
		motionFeedback.getMotionListenable().addListener(relativeMotion);

		cancelMotionTO.setNewCommand(true);
		// The cancel object carries the stop command type; CancelMotionImpl sends it as is.
		cancelMotionTO.setCmdType(motorCommandConstants.getCommandTypeStop());
		cancelMotionTO.setMotorVelocity(motorVelocityId);

		cancelMotion = new CancelMotionImpl(writeService, cancelMotionTO, isSupported);
		motionFeedback.getMotionListenable().addListener(cancelMotion);

		posContinuousMotionTO.setNewCommand(true);
		posContinuousMotionTO.setCmdType(motorCommandConstants.getCommandTypeMoveStep());
		posContinuousMotionTO.setMotorVelocity(motorVelocityId);
		// Both jog objects share the step command type and differ only in direction, forward here
		// and backward below.
		posContinuousMotionTO.setStepDirection(directionConstants.getForward());

		// The jog commands are not subscribed to feedback, so nothing needs to be removed for them
		// in dispose.
		posContinuousMotion = new ContinuousMotionImpl("Motor positive", motorIndex, posContinuousMotionTO,
				writeService, isSupported, executorService, placeCommandsTriggerTimeDelayMs);

		negContinuousMotionTO.setNewCommand(true);
		negContinuousMotionTO.setCmdType(motorCommandConstants.getCommandTypeMoveStep());
		negContinuousMotionTO.setMotorVelocity(motorVelocityId);
		negContinuousMotionTO.setStepDirection(directionConstants.getBackward());

		negContinuousMotion = new ContinuousMotionImpl("Motor negative", motorIndex, negContinuousMotionTO,
				writeService, isSupported, executorService, placeCommandsTriggerTimeDelayMs);
	}

	@Override
	public AbsoluteMotion getAbsoluteMotion()
	{
		return absoluteMotion;
	}

	@Override
	public CancelMotion getCancelMotion()
	{
		return cancelMotion;
	}

	@Override
	public RelativeMotion getRelativeMotion()
	{
		return relativeMotion;
	}

	@Override
	public ContinuousMotion getContinuousMotionNegative()
	{
		return negContinuousMotion;
	}
	
	@Override
	public ContinuousMotion getContinuousMotionPositive()
	{
		return posContinuousMotion;
	}

	/**
	 * Must be called before the feedback object is dropped; otherwise the three command listeners
	 * stay subscribed and keep receiving motion changes.
	 */
	void dispose()
	{
		motionFeedback.getMotionListenable().removeListener(absoluteMotion);
		motionFeedback.getMotionListenable().removeListener(relativeMotion);
		motionFeedback.getMotionListenable().removeListener(cancelMotion);
	}
}
