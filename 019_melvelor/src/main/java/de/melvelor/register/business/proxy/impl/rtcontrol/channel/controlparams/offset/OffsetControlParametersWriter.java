/*
 * Fills the offset block of a control-parameter transfer object from one channel view. The shared
 * basic settings go through BasicWriter first. Then gain and three format counts are read from the
 * view's control algorithm parameters. Only the gain lookup passes isEvent, so it can select an
 * event or non-event variant. The three counts use fixed keys and go through ConvertInt.toINT16.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.offset;

import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.proxy.impl.rtcontrol.ConvertInt;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParameterTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.basic.BasicWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.business.service.ControlServiceParameter;

public class OffsetControlParametersWriter implements ControlParametersWriter {

	@Override
	public void writeTransferObject(JobMachineProperties machineFacade,
			PrintUnitChannelView channelView, PrintUnitChannelView.IsEvent isEvent,
			ControlParameterTransferObject cpTransferObject,
			ControlServiceParameter controllerParameter) {
		OffsetTransferObject to = cpTransferObject.getOffset();

		// common parameters
		new BasicWriter().writeTransferObject(to.getBasic(), channelView, isEvent);

		// With PrintUnitChannelLengthView, "gain" resolves to the key "gain_x" for IsEvent.YES and
		// to "gain_l" otherwise.
		to.setGain(channelView.getControlAlgorithmParameter("gain", isEvent));
		to.setAverageFormats(ConvertInt.toINT16(channelView.getControlAlgorithmParameter("meas_cycl")));
		to.setDoublingFormats(ConvertInt.toINT16(channelView.getControlAlgorithmParameter("dub_cycl")));
		to.setWebLengthFormats(ConvertInt.toINT16(channelView.getControlAlgorithmParameter("web_len")));
	}
}
