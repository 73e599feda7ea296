package de.melvelor.register.machine.processor.api.motion;

import de.melvelor.register.machine.processor.api.motion.commands.MotionCommands;
import de.melvelor.register.machine.processor.api.motion.feedback.MotionFeedback;

/**
 * Represents one motion panel including {@link MotionCommands} and
 * {@link MotionFeedback}.
 */
public interface MotionControl {

	/**
	 * Get the associated {@link MotionCommands}.
	 * 
	 * @return the {@link MotionCommands}
	 */
	MotionCommands getMotionCommands();

	/**
	 * Get the associated {@link MotionFeedback}.
	 * 
	 * @return the {@link MotionFeedback}
	 */
	MotionFeedback getMotionFeedback();
}
