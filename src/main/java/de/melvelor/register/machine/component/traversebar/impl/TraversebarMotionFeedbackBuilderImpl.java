package de.melvelor.register.machine.component.traversebar.impl;

import de.melvelor.register.machine.component.motion.MotionFeedbackBuilder;
import de.melvelor.register.machine.component.motion.MotorCommandConstants;
import de.melvelor.register.machine.processor.api.motion.feedback.MotionFeedback;

/**
 * Implementation of {@link MotionFeedbackBuilder}. This class builds a TraversebarMotionfeedbackImpl.
 */
class TraversebarMotionFeedbackBuilderImpl implements MotionFeedbackBuilder {
    /**
     * Creates a new traversebar MotionFeedback.
     *
     * @param motorCommandConstants Holds flags to distinguish command types.
     * @param motionSpeedMicrometersPerSecond This is the speed [micrometer/second] that has been set before the movement of the motion control started.
     * @return Returns the new TraversebarMotionFeedbackImpl.
     */
    public MotionFeedback buildMotionFeedback(MotorCommandConstants motorCommandConstants, double motionSpeedMicrometersPerSecond) {
        // Returns a new instance on every call. TraversebarImpl casts the motion feedback to
        // TraversebarMotionFeedbackImpl, so this return type must not change.
        return new TraversebarMotionFeedbackImpl(motorCommandConstants, motionSpeedMicrometersPerSecond);
    }
}
