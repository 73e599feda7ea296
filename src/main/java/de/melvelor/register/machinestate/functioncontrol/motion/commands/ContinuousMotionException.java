/*
 * Checked exception for starting or stopping a continuous motion, built either from a message or
 * by wrapping a cause.
 */
package de.melvelor.register.machinestate.functioncontrol.motion.commands;

public class ContinuousMotionException extends Exception {

  private static final long serialVersionUID = 2704549314199042299L;

  public ContinuousMotionException(String message) {
    super(message);
  }
  
  public ContinuousMotionException(Throwable cause) {
    super(cause);
  }

}
