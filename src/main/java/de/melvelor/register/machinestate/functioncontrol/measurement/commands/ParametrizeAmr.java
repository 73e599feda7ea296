/*
 * Command that takes an AmrKind to choose between print area and zero position, reporting failures
 * as SensorException rather than MachineException.
 */
package de.melvelor.register.machinestate.functioncontrol.measurement.commands;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.machinestate.functioncontrol.Command;

public interface ParametrizeAmr extends Command {
  public enum AmrKind {
    PRINT_AREA , ZERO_POSITION
  }

  /**
   * (Re-)Parametrize the AMR.
   */
  void parametrize(AmrKind kind) throws SensorException;

}
