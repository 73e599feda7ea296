/*
 * Copies four prevent-control values computed by a channel view into a prevent transfer object:
 * the create flag, the interpret flag, the weight percentages and the startup limit. The weight
 * array is passed on exactly as the view returns it.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject.PreventParametersTransferObject;

public class PreventControlParametersWriter {

	public static void writeTransferObjekt(PreventParametersTransferObject transferPreventParamObject, PrintUnitChannelView channelView) {
		transferPreventParamObject.setIsActiveToCreatePreventCommands(channelView.getIsActiveToCreatePreventCommands());
		transferPreventParamObject.setIsActiveToInterpretPreventCommands(channelView.getIsActiveToInterpretPreventCommands());
		transferPreventParamObject.setWeightParamInPercent(channelView.getWeightParamInPercent());
		transferPreventParamObject.setStartupLimit(channelView.getStartupLimit());		
	}
}
