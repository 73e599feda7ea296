/*
 * Copies the only parameter this transfer object carries, the process data damping time constant,
 * from the channel view into the transfer object.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.params;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;

public class OutChannelParametersWriter {

	public static void write( OutChannelParametersTransferObject transferObject, PrintUnitChannelView channelView ) {
		transferObject.setProcessDataDampingTimeConstant( channelView.getProcessDataDampingTimeConstant() );
	}

}
