/*
 * Command to start and stop a step motion in one direction; MotionCommands supplies one positive
 * and one negative instance.
 */
package de.melvelor.register.machinestate.functioncontrol.motion.commands;

import de.melvelor.register.machinestate.functioncontrol.Command;

public interface ContinuousMotion extends Command {

  void startStepMotion() throws ContinuousMotionException;

  void stopStepMotion() throws ContinuousMotionException;

}
