/*
 * Fills the standard-insetter parameter block. It writes the measurand gate length, a nested
 * gravure block filled by the gravure writer, P-control and level settings, a base-speed influence
 * keyed by the insetter format selection, and a fixed reference value. Only the nested gravure
 * block and the level coefficient depend on isEvent; the other lookups use the single-argument
 * form.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.insetter.standard;

import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.proxy.impl.rtcontrol.ConvertInt;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParameterTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.gravure.GravureControlParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.business.service.ControlServiceParameter;

public class InsetterStandardParametersWriter implements ControlParametersWriter
{
  @Override
  public void writeTransferObject
    (JobMachineProperties machineFacade,
     PrintUnitChannelView channelView,
     PrintUnitChannelView.IsEvent isEvent,
     ControlParameterTransferObject cpTransferObject,
     ControlServiceParameter controllerParameter)
  {
    InsetterStandardTransferObject to = cpTransferObject.getInsetterStandard();

    to.setMeasurandGateLength(
      ConvertInt.toINT16(
        channelView.getControlAlgorithmParameter("meas_gate_len")));

    // Delegates to the gravure overload so the nested block is filled exactly as for a gravure
    // channel, event-specific values included.
    new GravureControlParametersWriter().writeTransferObject(
      channelView,
      isEvent,
      cpTransferObject.getInsetterStandard().getGravure());

    writePControl(to.getPControl(), channelView);
    writeLevel(to.getLevel(), channelView, isEvent);
    // The key prefix differs from the special insetter's, so a selection of 3 reads ins_form3.
    to.setBaseSpeedFormatInfluence(
      ConvertInt.toINT16(
        channelView.getControlAlgorithmParameter(
          "ins_form"+(int) machineFacade.getInsetterFormatSelection().getValue())));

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


  private void writePControl(PControlTransferObject pControl,
                             PrintUnitChannelView channelView)
  {
    // The dead band is scaled by ten, while the time constant is sent unscaled.
    pControl.getBasic().setDeadBand(
      ConvertInt.toINT16(
        channelView.getControlAlgorithmParameter("dead_band_p") * 10));
    pControl.setTimeConstant(
      ConvertInt.toINT16(
        channelView.getControlAlgorithmParameter("time_const_p_lp")));
  }

  private void writeLevel(LevelTransferObject level,
                          PrintUnitChannelView channelView,
                          PrintUnitChannelView.IsEvent isEvent)
  {
    // The limitation is sent in tenths, so a setting of 4 becomes 40.
    level.setControlErrorLimitation(
      ConvertInt.toINT16(
        channelView.getControlAlgorithmParameter("lim_p_level") * 10));
    level.setTimeConstantInS(
      ConvertInt.toINT16(
        channelView.getControlAlgorithmParameter("time_const_n_lp")));
    // The event pass reads scale_p_level_x and the regular pass reads scale_p_level, so each block
    // gets its own coefficient.
    level.setCoefficientLevel(
      ConvertInt.toINT16(
        channelView.getControlAlgorithmParameter(
          "scale_p_level" + (isEvent.equals(PrintUnitChannelView.IsEvent.YES) ? "_x" : ""))));
  }
}
