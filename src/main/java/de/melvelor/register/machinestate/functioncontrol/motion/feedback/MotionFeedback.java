/*
 * Listenable motion state and position for one motion control.
 */
package de.melvelor.register.machinestate.functioncontrol.motion.feedback;

import de.melvelor.loosecoupling.property.Listenable;

public interface MotionFeedback {

  public Listenable<Motion> getMotionListenable();

  public Listenable<Position> getPositionListenable();

}
