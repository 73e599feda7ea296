/*
 * Copies the dead_band parameter for the given event kind from the channel view into the transfer
 * object as a signed 16-bit value.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.basic;

import de.melvelor.connectivity.api.access.ConvertInt;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;

public class BasicWriter {
	public void writeTransferObject(BasicTransferObject transferObject,
			PrintUnitChannelView channelView, PrintUnitChannelView.IsEvent isEvent) {
		transferObject.setDeadBand(ConvertInt.toINT16(channelView
				.getControlAlgorithmParameter("dead_band", isEvent)));
	}

}
