/*
 * Turns raw motor feedback from the connectivity layer into two published properties, Motion and
 * Position. Each changed call works out whether an absolute or relative move is running, then
 * publishes a new Motion and the current position. The motion commands listen to the Motion
 * property to switch their enabled state.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machinestate.functioncontrol.motion.feedback.Motion;
import de.melvelor.register.machinestate.functioncontrol.motion.feedback.MotionFeedback;
import de.melvelor.register.machinestate.functioncontrol.motion.feedback.Position;

public class MotionFeedbackImpl implements MotionFeedback, ChangedHandler<MotorFeedbackTransferObject> {

	private final DefaultPropertyManager<Motion> motionPropertyManager = new DefaultPropertyManager<Motion>(
			MotionFeedbackImpl.class.getSimpleName() + "-Motion", true);

	private final DefaultPropertyManager<Position> positionPropertyManager = new DefaultPropertyManager<Position>(
			MotionFeedbackImpl.class.getSimpleName() + "-Position", true);

	private final MotorCommandConstants motorCommandConstants;
	private final double motionSpeedMicrometersPerSecond;

	MotionFeedbackImpl(MotorCommandConstants motorCommandConstants, double motionSpeedMicrometersPerSecond) {
		this.motorCommandConstants = motorCommandConstants;
		this.motionSpeedMicrometersPerSecond = motionSpeedMicrometersPerSecond;
	}

	@Override
	public Listenable<Motion> getMotionListenable() {
		return motionPropertyManager.getListenable();
	}

	@Override
	public Listenable<Position> getPositionListenable() {
		return positionPropertyManager.getListenable();
	}

	@Override
	public void changed(MotorFeedbackTransferObject feedback) {
		// Only absolute and relative moves count: with the processing flag true but the type being
		// move-step or stop, the result is still false.
		boolean isProcessingMotionCommand = feedback.getIsProcessingDigitalMotorCommand()
				&& (feedback.getProcessedDigitalMotorCommandType() == motorCommandConstants.getCommandTypeMoveAbs() || feedback
						.getProcessedDigitalMotorCommandType() == motorCommandConstants.getCommandTypeMoveRel());
		// The speed is the configured constant while moving and 0 otherwise, so it is never a
		// measured value.
		double currentMotionSpeedMicrometersPerSecond = isProcessingMotionCommand ? this.motionSpeedMicrometersPerSecond
				: 0;
		// A new MotionImpl is created on every call; MotionImpl defines value equality, so equal
		// successive states compare equal.
		motionPropertyManager.getChangeable().change(
				new MotionImpl(currentMotionSpeedMicrometersPerSecond, isProcessingMotionCommand));
		// The position is published on every feedback, even when the motion state has not changed.
		positionPropertyManager.getChangeable().change(
				new PositionImpl(feedback.getMotorOutputFeedback().getCurrentPosition()));
	}

}
