package de.melvelor.register.machine.processor.api.motion.commands;

/**
 * Holds all motion related commands.
 */
public interface MotionCommands {

	/**
	 * Possibility to move the corresponding axis absolutely.
	 * 
	 * @return the {@link AbsoluteMotion} command.
	 */
	AbsoluteMotion getAbsoluteMotion();

	/**
	 * Possibility to move the corresponding axis relatively.
	 * 
	 * @return the {@link RelativeMotion} command.
	 */
	RelativeMotion getRelativeMotion();

	/**
	 * Possibility to cancel/stop an absolute/relative motion.
	 * 
	 * @return the {@link CancelMotion} command.
	 */
	CancelMotion getCancelMotion();

	/**
	 * Possibility to trigger a positive continuous motion.
	 * 
	 * @return the {@link ContinuousMotion} command.
	 */
	ContinuousMotion getContinuousMotionPositive();

	/**
	 * Possibility to trigger a negative continuous motion.
	 * 
	 * @return the {@link ContinuousMotion} command.
	 */
	ContinuousMotion getContinuousMotionNegative();
}
