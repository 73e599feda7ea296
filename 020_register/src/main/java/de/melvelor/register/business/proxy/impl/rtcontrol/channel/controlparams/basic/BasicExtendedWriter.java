/*
 * Copies four control-algorithm parameters from a channel view into an extended transfer object.
 * Each is read by key with the given event flag and converted to the 16-bit form the setter
 * expects.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.basic;

import de.melvelor.connectivity.api.access.ConvertInt;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters.Hysteresis;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;

public class BasicExtendedWriter {

	public void writeTransferObject(BasicExtendedTransferObject transferObject, PrintUnitChannelView channelView, PrintUnitChannelView.IsEvent isEvent)
	{
		transferObject.setDPortion(ConvertInt.toINT16(
				channelView.getControlAlgorithmParameter("d_portion", isEvent)
				));
		transferObject.setFeedbackGain(ConvertInt.toINT16(
				channelView.getControlAlgorithmParameter("fb_gain", isEvent)
				));
		transferObject.setFeedbackConst(ConvertInt.toUINT16(
				channelView.getControlAlgorithmParameter("fb_const", isEvent)
				));
		// Hysteresis is scaled by ten before conversion, so a stored 3 is sent as 30.
		transferObject.setHysteresis(ConvertInt.toINT16(
				Hysteresis.createHysteresis(
				channelView.getControlAlgorithmParameter("hysteresis", isEvent)
			))
		);
	}
}
