package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject;

/**
 * Receives a channel's prevention settings; the weights are given as percent values, one per
 * prevent parameter.
 */
public interface PreventParametersTransferObject {//TODO why are these attributes in ControlParameters? E.g. where is the separation between configuration and algorithm?
	void setIsActiveToCreatePreventCommands(boolean isActiveToCreatePreventCommands);
	
	void setIsActiveToInterpretPreventCommands(boolean isActiveToInterpretPreventCommands);
	
	void setInvertPreventionSignal(boolean invertPreventionSignal);
	
	void setStartupLimit(short startupLimit);
	
	void setWeightParamInPercent(short[] weightParamInPercent);
}
