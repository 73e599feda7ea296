/*
 * Supplies motion controls with MotionFeedbackImpl instances, passing through the command
 * constants and the speed to report while a move command is running.
 */
package de.melvelor.register.machine.component.motor.motioncontrol;

import de.melvelor.register.machine.component.motion.MotionFeedbackBuilder;
import de.melvelor.register.machine.component.motion.MotorCommandConstants;
import de.melvelor.register.machine.processor.api.motion.feedback.MotionFeedback;

class MotionFeedbackBuilderImpl implements MotionFeedbackBuilder {

  @Override
  public MotionFeedback buildMotionFeedback(final MotorCommandConstants motorCommandConstants,
      final double motionSpeedMicrometersPerSecond) {

    return new MotionFeedbackImpl(motorCommandConstants, motionSpeedMicrometersPerSecond);
  }

}
