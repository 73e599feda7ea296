package de.melvelor.register.machine.component.motor.motioncontrol;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.motion.MotionImpl;
import de.melvelor.register.machine.component.motion.MotorCommandConstants;
import de.melvelor.register.machine.processor.api.motion.feedback.Motion;
import de.melvelor.register.machine.processor.api.motion.feedback.MotionFeedback;

/**
 * Turns one motor's controller read callbacks into two listenable properties: motion state and
 * position. processDataChangedHandler decides from each process-data update whether an absolute or
 * relative move is running, and publishes a MotionImpl with the matching speed.
 * feedbackChangedHandler publishes each reported position as a Double. MotionDelegate fetches both
 * handlers through the package-private getters and registers them with the read service, and
 * consumers subscribe through the two listenable getters.
 */
class MotionFeedbackImpl implements MotionFeedback {

  private final DefaultPropertyManager<Motion> motionPropertyManager = new DefaultPropertyManager<Motion>(MotionFeedbackImpl.class
      .getSimpleName() + "-Motion",
      true);
  private final DefaultPropertyManager<Double> positionPropertyManager = new DefaultPropertyManager<Double>(MotionFeedbackImpl.class
      .getSimpleName() + "-Position",
      true);

  private final MotorCommandConstants motorCommandConstants;
  private final double motionSpeedMicrometersPerSecond;

  private final ChangedHandler<MotorProcessDataTransferObject> processDataChangedHandler = new ChangedHandler<MotorProcessDataTransferObject>() {
    @Override
    public void changed(final MotorProcessDataTransferObject processTransferObject) {

      // A move counts as running only while a digital command is being processed and its type is
      // the move-absolute or move-relative code; any other command type reports no motion.
      final boolean isProcessingMotionCommand =
          (processTransferObject.getIsProcessingDigitalMotorCommand()
          && (processTransferObject.getProcessedDigitalMotorCommandType() == motorCommandConstants
              .getCommandTypeMoveAbs() || processTransferObject.getProcessedDigitalMotorCommandType() == motorCommandConstants
              .getCommandTypeMoveRel()));
      // For example, with a configured speed of 1500.0, a running relative move publishes (1500.0,
      // true), and an idle motor publishes (0.0, false).
      final double currentMotionSpeedMicrometersPerSecond = isProcessingMotionCommand ? motionSpeedMicrometersPerSecond : 0.0;
      motionPropertyManager.getChangeable().change(new MotionImpl(currentMotionSpeedMicrometersPerSecond, isProcessingMotionCommand));
    }
  };

  private final ChangedHandler<MotorFeedbackTransferObject> feedbackChangedHandler = new ChangedHandler<MotorFeedbackTransferObject>() {
    @Override
    public void changed(final MotorFeedbackTransferObject motorFeedbackTransferObject) {

      // The integer position is converted to double without scaling, so 1234 is published as
      // 1234.0.
      positionPropertyManager.getChangeable().change((double) motorFeedbackTransferObject.getCurrentPosition());
    }
  };

  /**
   * The handlers read these fields only when they are called, so assigning them after the handler
   * field initializers is enough.
   */
  MotionFeedbackImpl(final MotorCommandConstants motorCommandConstants, final double motionSpeedMicrometersPerSecond) {
    this.motorCommandConstants = motorCommandConstants;
    this.motionSpeedMicrometersPerSecond = motionSpeedMicrometersPerSecond;
  }

  ChangedHandler<MotorProcessDataTransferObject> getProcessDataChangedHandler() {

    return processDataChangedHandler;
  }

  @Override
  public Listenable<Motion> getMotionListenable() {

    return motionPropertyManager.getListenable();
  }

  ChangedHandler<MotorFeedbackTransferObject> getFeedbackChangedHandler() {

    return feedbackChangedHandler;
  }

  @Override
  public Listenable<Double> getPositionMmListenable() {

    return positionPropertyManager.getListenable();
  }
}
