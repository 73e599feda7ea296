/*
 * Fills the special-insetter parameter block. It writes P-control, D-control and level settings
 * from fixed parameter keys, a base-speed influence chosen by the machine's insetter format
 * selection, and a fixed reference value from the controller parameters. No lookup here passes
 * isEvent, so the regular pass and the event pass make the same single-argument lookups.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.insetter.special;

import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.proxy.impl.rtcontrol.ConvertInt;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParameterTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.business.service.ControlServiceParameter;

public class InsetterSpecialParametersWriter implements ControlParametersWriter
{

  @Override
  public void writeTransferObject
    (JobMachineProperties machineFacade,
     PrintUnitChannelView channelView,
     PrintUnitChannelView.IsEvent isEvent,
     ControlParameterTransferObject cpTransferObject,
     ControlServiceParameter controllerParameter)
  {
    InsetterSpecialTransferObject to = cpTransferObject.getInsetterSpezial();

    writePControl(channelView, to.getPControl());
    writeDControl(channelView, to.getDControl());
    writeLevel(channelView, to.getLevel());
    // The key is built from the format selection cast to int, so a selection of 2 reads
    // ins1_form2.
    to.setBaseSpeedFormatInfluence(
      ConvertInt.toINT16(
        channelView.getControlAlgorithmParameter(
          "ins1_form"+(int) machineFacade.getInsetterFormatSelection().getValue())));
    // When fixed base speed is active, its value is truncated to int and sent; otherwise -1 is
    // written.
    if(controllerParameter.getFixBasedSpeedActive()) {
      to.setFixReverenceValue(
              ConvertInt.toINT16((int) controllerParameter.getFixBaseSpeedValue().getValue()));
    } else {
      to.setFixReverenceValue(
              ConvertInt.toINT16(-1));
    }
  }

  private void writePControl(PrintUnitChannelView channelView,
                             PControlTransferObject pControl)
  {
    // The dead band and the limitation are scaled by ten, while the portion is sent unscaled.
    pControl.getBasic().setDeadBand(
      ConvertInt.toINT16(
          channelView.getControlAlgorithmParameter("ins_p_deadband") * 10));
    pControl.setPPortion(
      ConvertInt.toINT16(channelView.getControlAlgorithmParameter("ins_p_portion")));
    pControl.setPLimitation(
      ConvertInt.toINT16(
          channelView.getControlAlgorithmParameter("ins_p_lim") * 10));
  }

  private void writeDControl(PrintUnitChannelView channelView,
                             DControlTransferObject dControl)
  {
    // Like the P control, the dead band and the limitation are in tenths, so 5 is sent as 50.
    dControl.getBasic().setDeadBand(
      ConvertInt.toINT16(channelView.getControlAlgorithmParameter("ins_d_deadband") * 10));
    dControl.setDPortion(
      ConvertInt.toINT16(channelView.getControlAlgorithmParameter("ins_d_portion")));
    dControl.setDLimitation(
      ConvertInt.toINT16(channelView.getControlAlgorithmParameter("ins_d_lim") * 10));
  }

  private void writeLevel(PrintUnitChannelView channelView, LevelTransferObject level)
  {
    level.setLevelPortion(
      ConvertInt.toINT16(channelView.getControlAlgorithmParameter("niv_p_portion")));
    level.setTimeConstant(
      ConvertInt.toINT16(channelView.getControlAlgorithmParameter("niv_i_portion")));
  }
}
