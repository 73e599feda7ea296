/*
 * Runs a motion between a start call and a stop call; both report failure with
 * ContinuousMotionException rather than MachineException.
 */
package de.melvelor.register.machine.functioncontrol.motion.commands;

import de.melvelor.register.machine.functioncontrol.Command;

/**
 * Command for a continuous motion.
 * 
 */
public interface ContinuousMotion extends Command {

	public void startStepMotion() throws ContinuousMotionException;

	public void stopStepMotion() throws ContinuousMotionException;

}
