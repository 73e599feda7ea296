package de.melvelor.register.machine.processor.api.motion.feedback;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * Holds all feedback related to motion including {@link Motion} and position in
 * millimeter.
 * 
 */
public interface MotionFeedback {

	/**
	 * This listenable notifies the listener when the position has changed.
	 * 
	 * @return the listenable with the position in millimeter
	 */
	Listenable<Double> getPositionMmListenable();

	/**
	 * This listenable notifies the listener when the {@link Motion} has changed.
	 * 
	 * @return the listenable with possible values defined in {@link Motion}
	 * @see Motion
	 */
	Listenable<Motion> getMotionListenable();
}
