package de.melvelor.register.machine.functioncontrol.motion.feedback;

/**
 * The position in millimeter.
 * 
 */
public interface Position {

	/**
	 * Millimetres, unlike motion speed, which is given in micrometres per second.
	 */
	public double getPositionMm();

}
