/*
 * Fills the offset block of the transfer object for one channel. BasicWriter writes the basic
 * sub-block using the event flag. The gain is read with the event-aware parameter lookup. The
 * averaging, doubling and web length cycle counts are each narrowed with toINT16.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.offset;

import static de.melvelor.connectivity.api.access.ConvertInt.toINT16;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParameterTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.basic.BasicWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;

public class OffsetControlParametersWriter implements ControlParametersWriter
{
  @Override
  public void writeTransferObject(JobMachineProperties machineFacade, PrintUnitChannelView channelView, PrintUnitChannelView.IsEvent isEvent, ControlParameterTransferObject cpTransferObject, ControlServiceParameter controllerParameter)
  {
    OffsetTransferObject to = cpTransferObject.getOffset();
    // The basic sub-block receives isEvent, so its content can differ between event and non-event
    // channels.
    new BasicWriter().writeTransferObject(to.getBasic(), channelView, isEvent);
    // The gain uses the two-argument lookup that takes isEvent. It is passed as a full int without
    // toINT16, which matches setGain(int).
    to.setGain(channelView.getControlAlgorithmParameter("gain", isEvent));

    // The keys "meas_cycl", "dub_cycl" and "web_len" feed average, doubling and web length formats
    // respectively.
    to.setAverageFormats(toINT16(channelView.getControlAlgorithmParameter("meas_cycl")));
    to.setDoublingFormats(toINT16(channelView.getControlAlgorithmParameter("dub_cycl")));
    to.setWebLengthFormats(toINT16(channelView.getControlAlgorithmParameter("web_len")));
  }
}
