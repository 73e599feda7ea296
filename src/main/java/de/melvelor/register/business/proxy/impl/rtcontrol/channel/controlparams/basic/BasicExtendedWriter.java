/*
 * Copies four control algorithm parameters for the given event kind from the channel view into the
 * extended basic transfer object. Each value is narrowed to 16 bits on the way.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.basic;

import de.melvelor.connectivity.api.access.ConvertInt;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;

public class BasicExtendedWriter {
	public void writeTransferObject(BasicExtendedTransferObject transferObject,
			PrintUnitChannelView channelView, PrintUnitChannelView.IsEvent isEvent) {
		transferObject.setDPortion(ConvertInt.toINT16(channelView
				.getControlAlgorithmParameter("d_portion", isEvent)));
		transferObject.setFeedbackGain(ConvertInt.toINT16(channelView
				.getControlAlgorithmParameter("fb_gain", isEvent)));
		// fb_const is the one value narrowed as unsigned 16-bit; the other three are signed.
		transferObject.setFeedbackConst(ConvertInt.toUINT16(channelView
				.getControlAlgorithmParameter("fb_const", isEvent)));
		transferObject.setHysteresis(ConvertInt.toINT16(channelView
				.getControlAlgorithmParameter("hysteresis", isEvent)));
		
	}

}
