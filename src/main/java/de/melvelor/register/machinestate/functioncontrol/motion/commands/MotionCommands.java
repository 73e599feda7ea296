/*
 * Groups the command objects for one motion: absolute, relative, cancel, and continuous motion in
 * each direction.
 */
package de.melvelor.register.machinestate.functioncontrol.motion.commands;

public interface MotionCommands {

  public AbsoluteMotion getAbsoluteMotion();

  public RelativeMotion getRelativeMotion();

  public CancelMotion getCancelMotion();

  public ContinuousMotion getContinuousMotionPositive();

  public ContinuousMotion getContinuousMotionNegative();

}
