/*
 * Current position in millimetres, delivered through MotionFeedback.
 */
package de.melvelor.register.machinestate.functioncontrol.motion.feedback;

public interface Position {

  double getPositionMm();

}
