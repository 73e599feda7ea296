/*
 * Side-register channel view of one print unit that answers the channel queries for the side
 * channel. Most answers depend on whether the print unit's control algorithm is PIV: under PIV,
 * parameter names get the suffix "piv", activation follows the length channel's configuration,
 * commands go to the length channel's RTC index, and the Y deviation constant is selected.
 * Otherwise the suffix is "s", the side configuration decides activation, the index is 0, and X is
 * selected. These PIV tests read puFacade's algorithm ID, while getControlAlgorithmID reports the
 * delegate's side ID. The remaining getters forward to controlServiceParameter or
 * globalControlServiceFacade.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params;

import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannel;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannelId;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants.MarkDeviationConstants;
import de.melvelor.register.domain.config.AlgorithmID;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.persistence.rawsettings.api.IRawParameterSet;

/**
 * @see IPrintUnitFacade
 */
class PrintUnitChannelSideView extends AbstractPrintUnitChannelView {
	/**
	 * Controller-read selector values; only getDeviationSelection reads them, choosing one per
	 * call.
	 */
	private final MarkDeviationConstants markDeviationConstants;
	private final IGlobalControlServiceFacade globalControlServiceFacade;

	/**
	 * Raw side parameter set that both getControlAlgorithmParameter overloads look names up in.
	 */
	private final IRawParameterSet controlParameterSetSide;
	/**
	 * Used only to answer getControlAlgorithmID; it does not steer the PIV branches below.
	 */
	private final AlgorithmIDSideDelegate algorithmDelegate;

	PrintUnitChannelSideView(final IProductionJobContext productionJobContext, 
							IRawParameterSet controlParameterSetSide, AlgorithmIDSideDelegate algorithmDelegate,
							final MarkDeviationConstants markDeviationConstants,
							final IPrintUnitFacade puFacade,
							final ControlServiceParameter controlServiceParameter,
							final IGlobalControlServiceFacade globalControlServiceFacade) {
		// Fixing the channel id to SIDE here ties this view to the side channel; puFacade and
		// controlServiceParameter used below are the inherited fields set by this call.
		super(CuChannelId.SIDE, productionJobContext, puFacade, controlServiceParameter);
		this.controlParameterSetSide=controlParameterSetSide;
		this.algorithmDelegate=algorithmDelegate;
		this.markDeviationConstants=markDeviationConstants;
		
		this.globalControlServiceFacade=globalControlServiceFacade;
	}


	/**
	 * @return Returns <code>null</code> if the parameter name does not exist.
	 */
	@Override
	public Integer getControlAlgorithmParameter(final String prefix, final IsEvent isEvent) {
		// Builds "<prefix>_<suffix>"; for example, prefix "gain" gives "gain_piv" under PIV and
		// "gain_s" for any other algorithm.
		final StringBuffer buf=new StringBuffer();
		buf.append(prefix);
		buf.append("_");
		final String suffix=puFacade.getControlAlgorithmID().equals(AlgorithmID.PIV)
			?"piv"
				:"s";
		buf.append(suffix);

		// Yields null when the composed name is not in the side parameter set.
		return controlParameterSetSide.get(buf.toString());
	}

	@Override
	public boolean isChannelActive() {
		// Under PIV the side channel counts as active exactly when the length channel's register
		// control is active.
		return puFacade.getControlAlgorithmID().equals(AlgorithmID.PIV)
				?puFacade.getConfigurationLength().getRegisterControlConfiguration().isActive() // PIV uses the activation state of the length channel
						:puFacade.getConfigurationSide().getRegisterControlConfiguration().isActive(); 
	}
	
	/**
	 * @important Für den P-Kanal lautet der alternative Kanalindex der Längenkanalindex, damit das Kommando an den
	 *            selben Kanal wie für die Längenregelung geht.
	 */
	@Override
	public short getAlternativeCommandIndex() {
		// Under PIV the length channel of the same print unit index is mapped to its RTC channel
		// index and narrowed to short; every other algorithm yields 0.
		return (short)(puFacade.getControlAlgorithmID().equals(AlgorithmID.PIV)
			?CuChannel.FromCuIndex(CuChannelId.LENGTH, puFacade.getIndex()).getRtcChannelIndex()
			:0);
	}
	
	@Override
	public AlgorithmID getControlAlgorithmID() {
		return algorithmDelegate.getSideAlgorithmID();
	}

	@Override
	public Integer getControlAlgorithmParameter(String paramName) {
		// Looks up the name exactly as given, with no "_piv" or "_s" suffix added.
		return controlParameterSetSide.get(paramName);
	}


	@Override
	public short getDeviationSelection() {
		// Returns the PIV-dependent selector as described above; both values were read once when
		// MarkDeviationConstants was built.
		return puFacade.getControlAlgorithmID().equals(AlgorithmID.PIV)
				?markDeviationConstants.getMarkDeviationUseY()
						:markDeviationConstants.getMarkDeviationUseX();
	}



	@Override
	public int getAutoManuSignalRisingEdgeConfig() {
		return controlServiceParameter.getAutoManuSignalRisingEdgeConfiguration();
	}

	@Override
	public int getAutoManuSignalFallingEdgeConfig() {
		return controlServiceParameter.getAutoManuSignalFallingEdgeConfiguration();
	}

	/**
	 * @todo Suggest to change to getter method.
	 */
	@Override
	public boolean isInsetterLevelWeightNegative() {
		// True only when the niveau outputs setting is exactly 1; 0 or any other value gives
		// false.
		return controlServiceParameter.getNiveauOutputs()==1;
	}

	/**
	 * @todo Suggest to change to getter method.
	 */
	@Override
	public int getInsetterLevelDoubleArrowKeysDelta() {
		return controlServiceParameter.getInsetterLevelDelta();
	}

	/**
	 * @todo Suggest to change to getter method.
	 */
	@Override
	public boolean isInvertInsetterLevelArrowKeys() {
		// Same rule as above: only a niveau correction keys value of exactly 1 inverts the arrow
		// keys.
		return controlServiceParameter.getNiveauCorrectionKeys()==1;
	}

	/**
	 * @note In case of web cylinder measuring method, the deviation reference mark is disabled on remote control panel.
	 *       setting the REGER set value to distance must be used.
	 */
	@Override
	public boolean isUseDeviationReferenceMarkOnSetValueToDistance() {
		// Calling equals on the constant keeps a null measuring method from throwing; null simply
		// yields false.
		return MeasuringMethod.WEB_CYLINDER.equals(puFacade.getMeasuringMethodProperty().getMeasuringMethodListenable().readAdmitNullValue());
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
		// Taken from the global facade rather than from controlServiceParameter, like the
		// automatic-mode flag below.
		return globalControlServiceFacade.getManualAdjustmentSetValueStepSize();
	}

	@Override
	public boolean isManualAdjustmentSetValueIfControllerInAutomatic() {
		return globalControlServiceFacade.isManualAdjustmentSetValueIfControllerInAutomatic();
	}

}
