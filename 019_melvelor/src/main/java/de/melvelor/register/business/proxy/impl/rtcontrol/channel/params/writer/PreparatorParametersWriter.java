/*
 * Fills the preparator section in order: event definitions first, then the normal and event
 * low-pass time constants, then the reference-mark flag taken from the channel view.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.writer;

import de.melvelor.register.business.proxy.impl.events.params.writers.EventDefinitionsParameter;
import de.melvelor.register.business.proxy.impl.events.params.writers.EventDefinitionsWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.ConvertInt;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject.PreparatorParametersTransferObject;

class PreparatorParametersWriter {

	static void writeTransferObject(final PrintUnitChannelView channelView,
								    final EventDefinitionsParameter eventDefinitionsParameter,
								    final PreparatorParametersTransferObject transferObject) {
		EventDefinitionsWriter.writeTransferObject(eventDefinitionsParameter, transferObject.getEventDefinitions());
		// The view resolves the name "time_const_lp"; for the side view it becomes
		// "time_const_lp_piv" or "time_const_lp_s" depending on the PIV check, and
		// ConvertInt.toINT16 converts the returned Integer for the transfer object.
		transferObject.setLowpassTimeConstant(ConvertInt.toINT16(channelView.getControlAlgorithmParameter("time_const_lp", PrintUnitChannelView.IsEvent.NO)));
		transferObject.setLowpassTimeConstantEvent(ConvertInt.toINT16(channelView.getControlAlgorithmParameter("time_const_lp", PrintUnitChannelView.IsEvent.YES)));
		transferObject.setUseDeviationReferenceMarkOnSetValueToDistance(channelView.isUseDeviationReferenceMarkOnSetValueToDistance());
	}
}
