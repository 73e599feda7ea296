/*
 * Groups the two sides of one motion axis: commands that drive the motion and feedback that
 * reports position and motion state.
 */
package de.melvelor.register.machine.functioncontrol.motion;

import de.melvelor.register.machine.functioncontrol.motion.commands.MotionCommands;
import de.melvelor.register.machine.functioncontrol.motion.feedback.MotionFeedback;

/**
 * Motion control for reference length and side.
 * 
 */
public interface MotionControl {

	public MotionCommands getMotionCommands();

	public MotionFeedback getMotionFeedback();

}
