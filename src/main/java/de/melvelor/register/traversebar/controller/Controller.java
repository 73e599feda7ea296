/*
 * Declares a controller contract that switches between two activation states and exposes its
 * ControlControl and MotionControl objects.
 */
package de.melvelor.register.traversebar.controller;

import de.melvelor.register.machinestate.functioncontrol.motion.MotionControl;
import de.melvelor.register.traversebar.TraversebarException;

public interface Controller {
  /**
   * Only two states exist, so activation is a plain on/off switch with no intermediate step.
   */
  public enum ActivationState {
  ACTIVE, INACTIVE
  }
  /**
   * Failures while switching activation surface as the checked TraversebarException.
   */
  void setActivationState(ActivationState state) throws TraversebarException;
  ControlControl getControlControl();
  MotionControl getMotionControl();
}
