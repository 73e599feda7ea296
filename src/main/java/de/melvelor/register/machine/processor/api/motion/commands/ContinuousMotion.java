package de.melvelor.register.machine.processor.api.motion.commands;

import de.melvelor.register.machine.processor.api.Command;

/**
 * Possibility to trigger a continuous motion.
 */
public interface ContinuousMotion extends Command {

	/**
	 * Starts the positive/negative directed step motion.
	 */
	void startStepMotion() throws ContinuousMotionException;

	/**
	 * Stops the positive/negative directed step motion.
	 */
	void stopStepMotion() throws ContinuousMotionException;
}
