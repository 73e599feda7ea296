package de.melvelor.register.machine.functioncontrol.motion.feedback;

/**
 * Feedback of a motion.
 * 
 */
public interface Motion {

	/**
	 * @return Returned when there is a motion command currently processing.
	 */
	public boolean isProcessingMotionCommand();

	/**
	 * Speed is in micrometres per second, while Position reports millimetres.
	 */
	public double getCurrentMotionSpeedMicroMeterPerSecond();

}
