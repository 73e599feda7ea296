/*
 * Converts each raw motor feedback sample into two published properties: a Motion saying whether a
 * move is running and at what speed, and the current Position. The motion property drives the
 * enabled states of the absolute, relative and cancel commands that listen to it. Both properties
 * are republished on every feedback change.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.functioncontrol.motion.feedback.Motion;
import de.melvelor.register.machine.functioncontrol.motion.feedback.MotionFeedback;
import de.melvelor.register.machine.functioncontrol.motion.feedback.Position;

public class MotionFeedbackImpl
		implements
			MotionFeedback,
			ChangedHandler<MotorFeedbackTransferObject>
{
	private final DefaultPropertyManager<Motion> motionPropertyManager = new DefaultPropertyManager<>(
			MotionFeedbackImpl.class.getSimpleName() + "-Motion", true);
	private final DefaultPropertyManager<Position> positionPropertyManager = new DefaultPropertyManager<>(
			MotionFeedbackImpl.class.getSimpleName() + "-Position", true);
	private final MotorCommandConstants motorCommandConstants;
	/**
	 * The move speed is a fixed configured value, not measured; it is reported whenever a move is
	 * detected.
	 */
	private final double motionSpeedMicrometersPerSecond;

	MotionFeedbackImpl(MotorCommandConstants motorCommandConstants, double motionSpeedMicrometersPerSecond)
	{
		this.motorCommandConstants = motorCommandConstants;
		this.motionSpeedMicrometersPerSecond = motionSpeedMicrometersPerSecond;
	}

	@Override
	public Listenable<Motion> getMotionListenable()
	{
		return motionPropertyManager.getListenable();
	}

	@Override
	public Listenable<Position> getPositionListenable()
	{
		return positionPropertyManager.getListenable();
	}

	@Override
	public void changed(MotorFeedbackTransferObject feedback)
	{
		// A move counts as running only when the PLC reports an active digital command whose type
		// is move-absolute or move-relative; if the processed type is the step type, this is false
		// even though the flag is set.
		boolean isProcessingMotionCommand = feedback.getIsProcessingDigitalMotorCommand()
				&& ((feedback.getProcessedDigitalMotorCommandType() == motorCommandConstants.getCommandTypeMoveAbs()) || (feedback
						.getProcessedDigitalMotorCommandType() == motorCommandConstants.getCommandTypeMoveRel()));
		// Example: a relative move is active, so with a configured 2500.0 the reported speed is
		// 2500.0; once it ends, the speed drops to 0.0.
		double currentMotionSpeedMicrometersPerSecond = isProcessingMotionCommand ? motionSpeedMicrometersPerSecond : 0.0;
		motionPropertyManager.getChangeable().change(
				new MotionImpl(currentMotionSpeedMicrometersPerSecond, isProcessingMotionCommand));
		// The position is taken from the output feedback on every call, whether or not a move is
		// running.
		positionPropertyManager.getChangeable().change(
				new PositionImpl(feedback.getMotorOutputFeedback().getCurrentPosition()));
	}
}
