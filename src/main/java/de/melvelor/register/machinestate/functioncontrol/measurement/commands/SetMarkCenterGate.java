/*
 * Command that passes a MarkCenterGate from the sensor API to setMarkCenterGate, which may throw
 * MachineException on failure.
 */
package de.melvelor.register.machinestate.functioncontrol.measurement.commands;

import de.melvelor.register.business.proxy.impl.sensor.api.MarkCenterGate;
import de.melvelor.register.machinestate.MachineException;
import de.melvelor.register.machinestate.functioncontrol.Command;

public interface SetMarkCenterGate extends Command {

  void setMarkCenterGate(MarkCenterGate center) throws MachineException;
  
}
