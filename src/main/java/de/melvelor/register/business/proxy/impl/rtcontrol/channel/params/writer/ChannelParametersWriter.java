/*
 * Entry point that fills one channel's parameter block from the channel view and the machine and
 * job configuration. The active flag is always written. Only for an active channel does it also
 * set the alternative command index and call the preparator, measurand-selection and web-length
 * writers. Each of these writes into the sub-block that the matching getter of the transfer object
 * returns.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.writer;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject.ChannelParametersTransferObject;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.machine.api.control.ControlConfig;
import de.melvelor.register.machine.events.params.writers.EventDefinitionsParameter;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;

public class ChannelParametersWriter {

	public static void writeTransferObject(EventDefinitionsParameter eventDefinitionsParameter,
			PrintUnitChannelView channelView, JobMachineProperties machineConfiguration,
			IPrintUnitContainerFacade puContainerFacade,
			IPrintUnitFacade puFacade,
			FormatSizeMetricUnits formatSize, ChannelParametersTransferObject tf, ControlConfig controlConfig) {
		tf.setActive(channelView.isChannelActive());
		// An inactive channel leaves the command index and every nested sub-block untouched, so
		// they keep whatever values the transfer object already held.
		if (channelView.isChannelActive()) {
			tf.setAlternativeCommandIndex(channelView.getAlternativeCommandIndex());

			PreparatorParametersWriter.writeTransferObject(channelView, eventDefinitionsParameter, tf.getPreparatorParameters());

			MeasurandSelectionWriter.writeTransferObject(puFacade, tf.getMeasurandSelection(), controlConfig);

			WebLengthsWriter.writeTransferObject(formatSize, machineConfiguration, puFacade, puContainerFacade,
					tf.getWebLengths());
		}
	}

}
