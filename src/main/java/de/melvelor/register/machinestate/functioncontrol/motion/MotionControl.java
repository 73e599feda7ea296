/*
 * Pairs the command set for one motion with the feedback that reports its movement state and
 * position.
 */
package de.melvelor.register.machinestate.functioncontrol.motion;

import de.melvelor.register.machinestate.functioncontrol.motion.commands.MotionCommands;
import de.melvelor.register.machinestate.functioncontrol.motion.feedback.MotionFeedback;

public interface MotionControl {

  MotionCommands getMotionCommands();

  MotionFeedback getMotionFeedback();

}
