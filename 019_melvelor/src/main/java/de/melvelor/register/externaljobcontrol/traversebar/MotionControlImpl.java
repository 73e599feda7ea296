/*
 * Pairs a MotionCommandsImpl with a MotionFeedbackImpl as one MotionControl and returns them under
 * their interface types. Both getters return the constructor's instances, so any state held in
 * them is shared with every caller.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.register.machine.functioncontrol.motion.MotionControl;
import de.melvelor.register.machine.functioncontrol.motion.commands.MotionCommands;
import de.melvelor.register.machine.functioncontrol.motion.feedback.MotionFeedback;

class MotionControlImpl implements MotionControl {

    private final MotionCommandsImpl motionCommands;
    private final MotionFeedbackImpl motionFeedback;

    MotionControlImpl(final MotionCommandsImpl motionCommands, final MotionFeedbackImpl motionFeedback) {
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
