/*
 * Supplies control-channel parameters for the side register channel of one print unit, reading
 * from the print unit facade, a side parameter set, mark deviation constants and service facades.
 * Several answers depend on whether the print unit's control algorithm is PIV. Under PIV the
 * channel reports the length configuration's active flag, the length channel's RTC index and the Y
 * deviation; otherwise it reports the side flag, index 0 and the X deviation. Writers in this
 * document read channel views through PrintUnitChannelView.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params;

import de.melvelor.register.business.AlgorithmID;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.measuringmethod.MeasuringMethod;
import de.melvelor.register.business.parameter.IParameter;
import de.melvelor.register.business.parameter.IParameterSet;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannel;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannelId;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants.MarkDeviationConstants;
import de.melvelor.register.business.service.ControlServiceParameter;
import de.melvelor.register.business.service.IControlParameterFacade;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;

class PrintUnitChannelSideView extends AbstractPrintUnitChannelView {
	private final MarkDeviationConstants markDeviationConstants;
	private final IControlParameterFacade controlParameterConfiguration;
	private final IGlobalControlServiceFacade globalControlServiceFacade;

	/**
	 * Parameter set holding the side-channel algorithm parameters, looked up by name; both
	 * getControlAlgorithmParameter overloads read from it.
	 */
	private final IParameterSet controlParameterSetSide;
	/**
	 * Source of the side algorithm ID returned by getControlAlgorithmID, which is a separate call
	 * from the print unit facade's algorithm ID that the PIV checks below use.
	 */
	private final AlgorithmIDSideDelegate algorithmDelegate;
	
	PrintUnitChannelSideView(final IPrintUnitContainerFacade printUnitContainerFacade, 
							 final IParameterSet controlParameterSetSide, 
							 final AlgorithmIDSideDelegate algorithmDelegate,
							 final MarkDeviationConstants markDeviationConstants, 
							 final IPrintUnitFacade printUnitFacade,
							 final ControlServiceParameter controlServiceParameter, 
							 final IControlParameterFacade controlParameterConfiguration,
							 final IGlobalControlServiceFacade globalControlServiceFacade) {
		// Fixes this view's channel id to SIDE and passes the shared facades and service parameter
		// to the superclass.
		super(CuChannelId.SIDE, printUnitContainerFacade, printUnitFacade, controlServiceParameter);
		this.controlParameterSetSide = controlParameterSetSide;
		this.algorithmDelegate = algorithmDelegate;
		this.markDeviationConstants = markDeviationConstants;
		this.controlParameterConfiguration = controlParameterConfiguration;
		this.globalControlServiceFacade = globalControlServiceFacade;
	}
	
	@Override
	public Integer getControlAlgorithmParameter(final String prefix, final IsEvent isEvent) {
		final StringBuffer buf = new StringBuffer();
		buf.append(prefix);
		buf.append("_");
		// Builds the key prefix + "_" + suffix. For example, prefix "time_const_lp" gives
		// "time_const_lp_piv" when the print unit's algorithm is PIV and "time_const_lp_s"
		// otherwise; the result is whatever the side parameter set holds for that key.
		final String suffix = puFacade.getControlAlgorithmID().equals(AlgorithmID.PIV) ? "piv" : "s";
		buf.append(suffix);
		return this.controlParameterSetSide.get(buf.toString());
	}
	
	@Override
	public boolean isChannelActive() {
		return puFacade.getControlAlgorithmID().equals(AlgorithmID.PIV) 
				? puFacade.getConfigurationLength().getRegisterControlConfiguration().isActive() 
				: puFacade.getConfigurationSide().getRegisterControlConfiguration().isActive();
	}
	
	@Override
	public short getAlternativeCommandIndex() {
		// Under PIV, the command index is the RTC channel index of the LENGTH channel with the
		// same print unit index; otherwise it is 0. The result is cast to short.
		return (short)(puFacade.getControlAlgorithmID().equals(AlgorithmID.PIV) 
				? CuChannel.FromCuIndex(CuChannelId.LENGTH, puFacade.getIndex()).getRtcChannelIndex() 
				: 0);
	}

	@Override
	public AlgorithmID getControlAlgorithmID() {
		return algorithmDelegate.getSideAlgorithmID();
	}
	
	@Override
	public Integer getControlAlgorithmParameter(final String paramName) {
		// Unlike the two-argument overload, uses paramName as the full key without adding any
		// suffix.
		return controlParameterSetSide.get(paramName);
	}
	
	@Override
	public short getDeviationSelection() {
		return puFacade.getControlAlgorithmID().equals(AlgorithmID.PIV)
				? markDeviationConstants.getMarkDeviationUseY(): markDeviationConstants.getMarkDeviationUseX();
	}

	@Override
	public int getAutoManuSignalRisingEdgeConfig() {
		return controlServiceParameter.getAutoManuSignalRisingEdgeConfiguration();
	}

	@Override
	public int getAutoManuSignalFallingEdgeConfig() {
		return controlServiceParameter.getAutoManuSignalFallingEdgeConfiguration();
	}

	@Override
	public boolean isInsetterLevelWeightNegative() {
		// True only when the niveau outputs setting is exactly 1; 0, 2 or any other value gives
		// false.
		return controlServiceParameter.getNiveauOutputs() == 1;
	}

	@Override
	public int getInsetterLevelDoubleArrowKeysDelta() {
		return controlServiceParameter.getInsetterLevelDelta();
	}

	@Override
	public boolean isInvertInsetterLevelArrowKeys() {
		// Same exact-1 rule as isInsetterLevelWeightNegative, applied to the niveau correction
		// keys setting.
		return controlServiceParameter.getNiveauCorrectionKeys() == 1;
	}

	@Override
	public boolean getIsActiveToCreatePreventCommands() {
		return false;  //TODO right now there is no prevention for side channels
	}
	
	@Override
	public boolean getIsActiveToInterpretPreventCommands() {
		return false;// TODO right now there is no prevention for side channels
	}

	@Override
	public short[] getWeightParamInPercent() {
		// The array has one entry per parameter in this print unit's prevent parameter set, so its
		// length follows that set.
		final IParameter[] weightParameters = controlParameterConfiguration.getControlPreventParameterSet(puFacade.getIndex()).getAll();
		short[] weightParam = new short[weightParameters.length];
		for (int i = 0; i < weightParameters.length; i++) {
			weightParam[i] = 0;// TODO right now there is no prevention for side channels
		}
		return weightParam;
	}

	@Override
	public short getStartupLimit() {
		return 0;// TODO right now there is no prevention for side channels	
	}

	@Override
	public boolean isUseDeviationReferenceMarkOnSetValueToDistance() {
		// Constant-first equals yields false rather than throwing when the measuring method is
		// null; only WEB_CYLINDER yields true.
		return MeasuringMethod.WEB_CYLINDER.equals(puFacade.getMeasuringMethodProperty().getMeasuringMethod());
	}

	@Override
	public boolean isInvertOutSignalAutoManu() {
		return controlServiceParameter.isInvertOutSignalAutoManu();
	}

	@Override
	public boolean isInvertOutSignalNoDataAlarm() {
		return controlServiceParameter.isInvertOutSignalNoDataAlarm();
	}

	@Override
	public boolean isInvertOutSignalNoDisabledNoAlarm() {
		return controlServiceParameter.isInvertOutSignalNoDisabledNoAlarm();
	}

	@Override
	public short getManualAdjustmentSetValueStepSizeMicrometer() {
		return globalControlServiceFacade.getManualAdjustmentSetValueStepSize();
	}
	
	@Override
	public boolean isManualAdjustmentSetValueIfControllerInAutomatic() {
		return globalControlServiceFacade.isManualAdjustmentSetValueIfControllerInAutomatic();
	}
}
