/*
 * Writes the gravure block of a control-parameter transfer object by running the basic writer on
 * its basic part and the extended writer on its extended part. The same channel view and event
 * flag go to both. The interface method only extracts the gravure block and forwards it, and it
 * does not consult the machine properties or controller settings.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.gravure;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParameterTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.basic.BasicExtendedWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.basic.BasicWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;

public class GravureControlParametersWriter implements ControlParametersWriter {

	@Override
	public void writeTransferObject( 
			JobMachineProperties machineFacade, 
			PrintUnitChannelView channelView, 
			PrintUnitChannelView.IsEvent isEvent, 
			ControlParameterTransferObject cpTransferObject,
			ControlServiceParameter controllerParameter)
	{
		this.writeTransferObject(
				channelView, 
				isEvent, 
				cpTransferObject.getGravure());
	}
	
	public void writeTransferObject(
			PrintUnitChannelView channelView,
			PrintUnitChannelView.IsEvent isEvent,
			GravureTransferObject to)
	{
		// A fresh writer per call works because neither writer keeps any state.
		new BasicWriter().writeTransferObject(
				to.getBasic(), channelView, isEvent);
		
		new BasicExtendedWriter().writeTransferObject(
				to.getBasicExtended(), channelView, isEvent);
	}
}
