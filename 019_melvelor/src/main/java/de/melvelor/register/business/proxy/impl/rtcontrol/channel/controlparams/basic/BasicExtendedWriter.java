/*
 * Copies four shared control settings from a channel into a basic-extended block, reading the
 * event or the regular variant of each setting according to isEvent.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.basic;

import de.melvelor.register.business.proxy.impl.rtcontrol.ConvertInt;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;

public class BasicExtendedWriter
{

  public void writeTransferObject(BasicExtendedTransferObject transferObject,
                                  PrintUnitChannelView channelView,
                                  PrintUnitChannelView.IsEvent isEvent)
  {

    transferObject.
      setDPortion(ConvertInt.toINT16(
        channelView.getControlAlgorithmParameter("d_portion", isEvent)));

    transferObject.
      setFeedbackGain(ConvertInt.toINT16(
        channelView.getControlAlgorithmParameter("fb_gain", isEvent)));

    // The feedback constant is the only field here converted as an unsigned 16-bit value.
    transferObject.
      setFeedbackConst(ConvertInt.toUINT16(
        channelView.getControlAlgorithmParameter("fb_const", isEvent)));

    // Hysteresis is scaled by ten before conversion, so a setting of 3 is sent as 30.
    transferObject.
      setHysteresis(ConvertInt.toINT16(
          channelView.getControlAlgorithmParameter("hysteresis", isEvent) * 10));
  }
}
