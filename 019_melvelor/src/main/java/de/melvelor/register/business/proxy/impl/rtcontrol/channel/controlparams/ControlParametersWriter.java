/*
 * Contract for filling one algorithm-specific block of a control-parameter transfer object from a
 * print unit channel's settings; the register writer calls an implementation once for regular
 * values and once for event values.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams;

import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.business.service.ControlServiceParameter;

public interface ControlParametersWriter
{
  /**
   * Writes into cpTransferObject in place, and an implementation may leave some arguments unused.
   */
  public void writeTransferObject(JobMachineProperties machineFacade,
                                  PrintUnitChannelView channelView,
                                  PrintUnitChannelView.IsEvent isEvent,
                                  ControlParameterTransferObject cpTransferObject,
                                  ControlServiceParameter controllerParameter);
}
