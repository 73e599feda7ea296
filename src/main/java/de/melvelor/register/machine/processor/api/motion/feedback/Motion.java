package de.melvelor.register.machine.processor.api.motion.feedback;

/**
 * Holds values/states that describe the current motion of an axis.
 * 
 */
public interface Motion {

	/**
	 * Get the flag stating if a motion (relative, absolute or continuous) is
	 * currently in process.
	 * 
	 * @return True, if a motion is processed, otherwise false.
	 */
	boolean isProcessingMotionCommand();

	/**
	 * Get the current motion speed in [um/s].
	 * 
	 * @return the current motion speed in [um/s].
	 */
	double getCurrentMotionSpeedMicroMeterPerSecond();
}
