/*
 * Turns motor data updates into two observable values: a Motion derived from the process data and
 * a position taken from the feedback data. Callers obtain the two ChangedHandler instances and
 * feed them updates, and each call publishes a new value through its DefaultPropertyManager, whose
 * Listenable side is handed to observers. The two handlers share no mutable state, only the final
 * command constants and the configured speed.
 */
package de.melvelor.register.machine.component.traversebar.impl;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.motion.MotionImpl;
import de.melvelor.register.machine.component.motion.MotorCommandConstants;
import de.melvelor.register.machine.processor.api.motion.feedback.Motion;
import de.melvelor.register.machine.processor.api.motion.feedback.MotionFeedback;

public class TraversebarMotionFeedbackImpl implements MotionFeedback {

	/**
	 * Holds the latest Motion; writes go through getChangeable and observers subscribe through
	 * getListenable.
	 */
	private final DefaultPropertyManager<Motion> motionPropertyManager = new DefaultPropertyManager<>(
			TraversebarMotionFeedbackImpl.class.getSimpleName() + "-Motion", true);
	private final DefaultPropertyManager<Double> positionPropertyManager = new DefaultPropertyManager<>(
			TraversebarMotionFeedbackImpl.class.getSimpleName() + "-Position", true);

	private final MotorCommandConstants motorCommandConstants;
	private final double motionSpeedMicrometersPerSecond;

	private final ChangedHandler<TraverseMotorProcessDataTransferObject> processDataChangedHandler = new ChangedHandler<TraverseMotorProcessDataTransferObject>() {

		@Override
		public void changed(
				TraverseMotorProcessDataTransferObject processTransferObject) {
			// A motion is in progress only when a digital command is being processed and its type
			// matches either the absolute or the relative move command; any other command type, or
			// no command at all, counts as standing still.
			boolean isProcessingMotionCommand = processTransferObject
					.getIsProcessingDigitalMotorCommand()
					&& (processTransferObject
							.getProcessedDigitalMotorCommandType() == motorCommandConstants
							.getCommandTypeMoveAbs() || processTransferObject
							.getProcessedDigitalMotorCommandType() == motorCommandConstants
							.getCommandTypeMoveRel());

			// The speed is not measured but is the constructor's fixed value while moving and 0
			// otherwise, so with a speed of 500 the Motion reports 500 until the move command
			// ends, then 0.
			double currentMotionSpeedMicrometersPerSecond = isProcessingMotionCommand ? motionSpeedMicrometersPerSecond
					: 0;

			motionPropertyManager.getChangeable().change(
					new MotionImpl(currentMotionSpeedMicrometersPerSecond,
							isProcessingMotionCommand));
		}
	};

	private final ChangedHandler<TraverseMotorFeedbackTransferObject> feedbackChangedHandler = new ChangedHandler<TraverseMotorFeedbackTransferObject>() {

		@Override
		public void changed(
				TraverseMotorFeedbackTransferObject motorFeedbackTransferObject) {
			// The current position is widened to double without any scaling, so a feedback value
			// of 1250 is published as 1250.0.
			positionPropertyManager.getChangeable().change(
					(double) motorFeedbackTransferObject.getCurrentPosition());
		}
	};

	/**
	 * Package-private, so instances are created only from within this package.
	 */
	TraversebarMotionFeedbackImpl(MotorCommandConstants motorCommandConstants,
			double motionSpeedMicrometersPerSecond) {
		super();
		this.motorCommandConstants = motorCommandConstants;
		this.motionSpeedMicrometersPerSecond = motionSpeedMicrometersPerSecond;
	}

	public ChangedHandler<TraverseMotorProcessDataTransferObject> getMotorProcessDataChangedHandler() {
		return processDataChangedHandler;
	}

	public Listenable<Motion> getMotionListenable() {
		return motionPropertyManager.getListenable();
	}

	public ChangedHandler<TraverseMotorFeedbackTransferObject> getMotorFeedbackChangedHandler() {
		return feedbackChangedHandler;
	}

	public Listenable<Double> getPositionMmListenable() {
		return positionPropertyManager.getListenable();
	}
}
