package de.melvelor.register.machinestate.functioncontrol.measurement.commands;

import de.melvelor.register.machinestate.MachineException;
import de.melvelor.register.machinestate.functioncontrol.Command;

/**
 * Only request throws MachineException. Cancel is callable even when nothing is pending.
 */
public interface RequestLiveImage extends Command {
  
  /**
   * Requests a live image from the camera.
   * 
   * @throws MachineException
   */
  public void request() throws MachineException;
  
  /**
   * Cancels all requests, if any, or nothing.
   */
  public void cancel();
}
