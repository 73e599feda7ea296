/*
 * Supplies the control parameters for a print unit's length register channel. Algorithm parameters
 * come from the length raw parameter set, and the algorithm id comes from the delegate. Deviation
 * selection comes from the mark deviation constants, output signal and insetter settings from the
 * control service parameters, and manual set value settings from the global facade. Channel
 * activity follows the print unit's length register control configuration and so also gates the
 * inherited reference channel and insetter checks.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params;

import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannelId;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants.MarkDeviationConstants;
import de.melvelor.register.domain.config.AlgorithmID;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.persistence.rawsettings.api.IRawParameterSet;

class PrintUnitChannelLengthView extends AbstractPrintUnitChannelView {


	private final MarkDeviationConstants markDeviationConstants;
	private final IGlobalControlServiceFacade globalControlServiceFacade;
	private final IRawParameterSet controlParameterSetLength;
	private final AlgorithmIDLengthDelegate algorithmDelegate;

	PrintUnitChannelLengthView(IProductionJobContext productionJobContext,
			IRawParameterSet controlParameterSetLength,
			AlgorithmIDLengthDelegate algorithmDelegate,
			MarkDeviationConstants markDeviationConstants,
			IPrintUnitFacade puFacade,
			ControlServiceParameter controlServiceParameter,
			IGlobalControlServiceFacade globalControlServiceFacade
			) {
		// Fixing LENGTH makes the inherited reference channel getters resolve against length
		// channels.
		super(CuChannelId.LENGTH, productionJobContext, puFacade, controlServiceParameter);
		this.controlParameterSetLength = controlParameterSetLength;
		this.algorithmDelegate = algorithmDelegate;
		this.markDeviationConstants = markDeviationConstants;
		this.globalControlServiceFacade = globalControlServiceFacade;
	}

	@Override
	public Integer getControlAlgorithmParameter(String prefix, IsEvent isEvent) {
		// Builds the key from the prefix plus "_x" for events or "_l" otherwise, so prefix
		// "p_infl" with YES reads "p_infl_x".
		StringBuffer buf = new StringBuffer();
		buf.append(prefix);
		buf.append("_");
		if (isEvent == IsEvent.YES) {
			buf.append('x');
		} else {
			buf.append('l');
		}
		return controlParameterSetLength.get(buf.toString());
	}

	@Override
	public boolean isChannelActive() {
		// Drives the inherited getters: when false, both reference channels read 0 and insetter
		// level commands are not admissible.
		return puFacade.getConfigurationLength().getRegisterControlConfiguration().isActive();
	}

	@Override
	public short getAlternativeCommandIndex() {
		// The length channel always reports alternative command index 0.
		return 0;
	}

	@Override
	public AlgorithmID getControlAlgorithmID() {
		// The delegate fixed this id at construction, with PIV reported as GRAVURE.
		return algorithmDelegate.getLengthAlgorithmID();
	}
	
	@Override
	public Integer getControlAlgorithmParameter(String paramName) {
		// Unlike the overload, the name is used unchanged with no "_l" or "_x" suffix, as
		// ParametersInsetterModeWriter does for "tacho_offset".
		return controlParameterSetLength.get(paramName);
	}

	@Override
	public short getDeviationSelection() {
		// The length channel selects the Y mark deviation.
		return markDeviationConstants.getMarkDeviationUseY();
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
	public boolean isInsetterLevelWeightNegative() {
		// Only a NiveauOutputs value of 1 means negative; ParametersInsetterModeWriter then
		// multiplies the level influence by -1.
		return controlServiceParameter.getNiveauOutputs() == 1;
	}

	@Override
	public int getInsetterLevelDoubleArrowKeysDelta() {
		return controlServiceParameter.getInsetterLevelDelta();
	}

	@Override
	public boolean isInvertInsetterLevelArrowKeys() {
		// Same rule as the level weight: only 1 inverts the arrow keys, and any other value leaves
		// them as they are.
		return controlServiceParameter.getNiveauCorrectionKeys() == 1;
	}

	/**
	 * The length channel never uses the reference mark deviation when a set value is set to
	 * distance.
	 */
	@Override
	public boolean isUseDeviationReferenceMarkOnSetValueToDistance() {
		return false;
	}

	/**
	 * The step size comes from the global facade rather than this print unit's control service
	 * parameters.
	 */
	@Override
	public short getManualAdjustmentSetValueStepSizeMicrometer() {
		return globalControlServiceFacade.getManualAdjustmentSetValueStepSize();
	}

	@Override
	public boolean isManualAdjustmentSetValueIfControllerInAutomatic() {
		return globalControlServiceFacade.isManualAdjustmentSetValueIfControllerInAutomatic();
	}

	
}
