/*
 * Fills the preparator sub-block of a channel. It writes the event definitions first, then reads
 * the low-pass time constant twice from the channel's control-algorithm parameters, once for
 * normal and once for event operation, and finally sets the reference-mark flag.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.writer;

import de.melvelor.connectivity.api.access.ConvertInt;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject.PreparatorParametersTransferObject;
import de.melvelor.register.machine.events.params.writers.EventDefinitionsParameter;
import de.melvelor.register.machine.events.params.writers.EventDefinitionsWriter;

class PreparatorParametersWriter {

	static void writeTransferObject(PrintUnitChannelView channelView, EventDefinitionsParameter eventDefinitionsParameter,
			PreparatorParametersTransferObject tf) {
		EventDefinitionsWriter.writeTransferObject(eventDefinitionsParameter, tf.getEventDefinitions());
		// The same parameter key is read with IsEvent.NO here and IsEvent.YES below, so the two
		// constants can differ. Each value passes through ConvertInt.toINT16 to match the short
		// setter.
		tf.setLowpassTimeConstant(ConvertInt.toINT16(channelView.getControlAlgorithmParameter("time_const_lp", PrintUnitChannelView.IsEvent.NO)));
		tf.setLowpassTimeConstantEvent(
				ConvertInt.toINT16(channelView.getControlAlgorithmParameter("time_const_lp", PrintUnitChannelView.IsEvent.YES)));
		tf.setUseDeviationReferenceMarkOnSetValueToDistance(channelView.isUseDeviationReferenceMarkOnSetValueToDistance());
	}
}
