/*
 * Read-only contract that channel parameter writers use to pull one print unit channel's settings:
 * activity, command index, algorithm ID and parameters, deviation and insetter-level options,
 * prevention values, auto/manual signal configuration and manual adjustment settings.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params;

import de.melvelor.register.business.AlgorithmID;

public interface PrintUnitChannelView {
	/**
	 * Marks whether a parameter lookup is for event handling; PreparatorParametersWriter asks for
	 * the low-pass time constant once with NO and once with YES.
	 */
	enum IsEvent {YES, NO}

	boolean isChannelActive();
	short getAlternativeCommandIndex();
	Integer getControlAlgorithmParameter(String prefix, IsEvent isEvent);
	AlgorithmID getControlAlgorithmID();
	Integer getControlAlgorithmParameter(String paramNameSide);
	short getDeviationSelection();
	boolean isInvertInsetterLevelArrowKeys();
	boolean isInsetterLevelWeightNegative();
	boolean isInsetterLevelCommandAdmissible();
	int getInsetterLevelDoubleArrowKeysDelta();
	boolean getIsActiveToCreatePreventCommands();
	boolean getIsActiveToInterpretPreventCommands();
	short[] getWeightParamInPercent();
	short getStartupLimit();

	boolean isUseDeviationReferenceMarkOnSetValueToDistance();

	int getReferenceChannelFix();
	int getReferenceChannelSequential();

	int getAutoManuSignalRisingEdgeConfig();
	int getAutoManuSignalFallingEdgeConfig();
	boolean isInvertOutSignalNoDataAlarm();
	boolean isInvertOutSignalNoDisabledNoAlarm();
	boolean isInvertOutSignalAutoManu();

	short getProcessDataDampingTimeConstant();
	short getNoSensorDataThresholdFormats();

	boolean isManualAdjustmentSetValueIfControllerInAutomatic();
	short getManualAdjustmentSetValueStepSizeMicrometer();
}
