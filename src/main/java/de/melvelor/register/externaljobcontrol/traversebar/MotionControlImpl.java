/*
 * Groups one traversebar's motion commands and motion feedback and returns the instances passed to
 * the constructor. The commands include the continuous motions that ParametrizerImpl enables and
 * disables.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.register.machine.processor.api.motion.MotionControl;
import de.melvelor.register.machine.processor.api.motion.commands.MotionCommands;
import de.melvelor.register.machine.processor.api.motion.feedback.MotionFeedback;

class MotionControlImpl implements MotionControl {

    private final MotionCommandsImpl motionCommands;
    private final MotionFeedbackImpl motionFeedback;

    MotionControlImpl(MotionCommandsImpl motionCommands, MotionFeedbackImpl motionFeedback) {
        this.motionCommands = motionCommands;
        this.motionFeedback = motionFeedback;
    }

    @Override
    public MotionCommands getMotionCommands() {
        return motionCommands;
    }

    @Override
    public MotionFeedback getMotionFeedback() {
        return motionFeedback;
    }
}
