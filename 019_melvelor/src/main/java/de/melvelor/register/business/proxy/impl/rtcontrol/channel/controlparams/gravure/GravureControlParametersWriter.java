/*
 * Fills a gravure parameter block by combining the basic dead band and the basic-extended
 * settings, each written by its own helper writer. The interface method only unwraps the gravure
 * block. The second overload lets another writer fill a nested gravure block in the same way.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.gravure;

import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParameterTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.basic.BasicExtendedWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.basic.BasicWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.business.service.ControlServiceParameter;

public class GravureControlParametersWriter implements ControlParametersWriter
{
  /**
   * Machine properties and controller parameters are unused here; only the channel and isEvent
   * feed the block.
   */
  @Override
  public void writeTransferObject
    (JobMachineProperties machineFacade,
     PrintUnitChannelView channelView,
     PrintUnitChannelView.IsEvent isEvent,
     ControlParameterTransferObject cpTransferObject,
     ControlServiceParameter controllerParameter)
  {
    writeTransferObject(channelView,
                        isEvent,
                        cpTransferObject.getGravure());
  }

  /**
   * Both helpers receive the same isEvent, so the whole block holds either event values or regular
   * values.
   */
  public void writeTransferObject(PrintUnitChannelView channelView,
                                  PrintUnitChannelView.IsEvent isEvent,
                                  GravureTransferObject to)
  {
    new BasicWriter().writeTransferObject(
      to.getBasic(), channelView, isEvent);

    new BasicExtendedWriter().writeTransferObject(
      to.getBasicExtended(), channelView, isEvent);
  }
}
