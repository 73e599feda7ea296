/*
 * Fills a channel's parameter transfer object from a channel view and print unit data, handing the
 * preparator, measurand selection and web length sections to their own writers.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.writer;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.proxy.impl.events.params.writers.EventDefinitionsParameter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject.ChannelParametersTransferObject;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;

public class ChannelParametersWriter { //TODO add /global_control_parameters! (MeasurandSelectionAutomatically, ...)

	/**
	 * Static entry point. transferObject must already supply its preparator, measurand selection
	 * and web length sub-objects, because the writers fill those objects in place.
	 */
	public static void writeTransferObject(final EventDefinitionsParameter eventDefinitionsParameter, 
										   final PrintUnitChannelView channelView,
										   final JobMachineProperties machineConfiguration, 
										   final IPrintUnitContainerFacade puContainerFacade,
										   final IPrintUnitFacade puFacade, 
										   final FormatSizeMetricUnits formatSize, 
										   final ChannelParametersTransferObject transferObject) {
		// The active flag is written for every channel, but the other sections are filled only
		// when the channel is active; for an inactive channel they keep whatever the transfer
		// object already held.
		transferObject.setActive(channelView.isChannelActive());
		if(channelView.isChannelActive()) {
			transferObject.setAlternativeCommandIndex(channelView.getAlternativeCommandIndex());
			PreparatorParametersWriter.writeTransferObject(channelView, eventDefinitionsParameter, transferObject.getPreparatorParameters());
			MeasurandSelectionWriter.writeTransferObject(machineConfiguration, puFacade, transferObject.getMeasurandSelection());
			WebLengthsWriter.writeTransferObject(formatSize, machineConfiguration, puFacade, puContainerFacade, transferObject.getWebLengths());
		}
	}
}
