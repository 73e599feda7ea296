/*
 * Reads the dead_band parameter for the given event flag, multiplies it by ten through Deadband
 * and stores the 16-bit result as the transfer object's dead band, so a stored 4 becomes 40.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.basic;

import de.melvelor.connectivity.api.access.ConvertInt;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters.Deadband;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;

public class BasicWriter {

	public void writeTransferObject(BasicTransferObject transferObject, PrintUnitChannelView channelView, PrintUnitChannelView.IsEvent isEvent) {
		transferObject.setDeadBand( ConvertInt.toINT16( 
			Deadband.createDeadband ( 
				channelView.getControlAlgorithmParameter("dead_band", isEvent)
			) ) 
		);
	}

}
