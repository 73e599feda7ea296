/*
 * Publishes motion feedback as two listenables, one carrying Position values and one carrying
 * Motion state.
 */
package de.melvelor.register.machine.functioncontrol.motion.feedback;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * Feedback regarding to motion.
 * 
 */
public interface MotionFeedback {

	public Listenable<Position> getPositionListenable();

	public Listenable<Motion> getMotionListenable();

}
