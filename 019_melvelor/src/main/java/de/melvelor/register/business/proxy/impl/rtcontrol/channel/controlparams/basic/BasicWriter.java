/*
 * Writes the channel's dead band into a basic block, reading the event or the regular setting
 * according to isEvent.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.basic;

import de.melvelor.register.business.proxy.impl.rtcontrol.ConvertInt;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;

public class BasicWriter
{

  public void writeTransferObject(BasicTransferObject transferObject,
                                  PrintUnitChannelView channelView,
                                  PrintUnitChannelView.IsEvent isEvent)
  {

    // Scaled by ten before the 16-bit conversion, so a setting of 2 is sent as 20.
    transferObject.
      setDeadBand(ConvertInt.toINT16(
        channelView.getControlAlgorithmParameter("dead_band", isEvent) * 10));
  }
}
