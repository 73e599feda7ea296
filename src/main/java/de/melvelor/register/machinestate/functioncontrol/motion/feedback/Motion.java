/*
 * Motion state: whether a command is being processed and the current speed in micrometres per
 * second.
 */
package de.melvelor.register.machinestate.functioncontrol.motion.feedback;

public interface Motion {

  boolean isProcessingMotionCommand();

  double getCurrentMotionSpeedMicroMeterPerSecond();

}
