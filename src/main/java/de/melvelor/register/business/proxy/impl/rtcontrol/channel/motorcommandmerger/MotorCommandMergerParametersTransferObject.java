package de.melvelor.register.business.proxy.impl.rtcontrol.channel.motorcommandmerger;

/**
 * Target of MotorCommandMergerParameterWriter, with getters for the two nested insetter parameter
 * sets.
 */
public interface MotorCommandMergerParametersTransferObject {

	void setSplitOutControllerSignalsToDifferentOutputs(boolean outSignalSplit);

	/**
	 * Whether the insetter mode is active.
	 */
	void setIsInsetterModeActiv(boolean usePrintUnit);

	/**
	 * Whether the three step command is allowed during standstill.
	 * This is disabled for the PIV algorithm.
	 */
	void setThreeStepInStandstillAllowed(boolean allowed);

	/**
	 * Parameter set for normal use.
	 */
	ParametersInsetterModeTransferObject getMergeInsetter();

	/**
	 * Parameter set for use in events.
	 */
	ParametersInsetterModeTransferObject getMergeInsetterEvent();
	

}
