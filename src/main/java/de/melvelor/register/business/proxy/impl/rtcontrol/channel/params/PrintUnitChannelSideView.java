/*
 * Parameter view for the side channel of a print unit, built on the shared base with
 * CuChannelId.SIDE. Several values branch on whether the print unit's control algorithm is PIV.
 * Under PIV, the channel takes its active flag from the length channel entity and points its
 * alternative command index at the unit's length RTC channel. It also uses the Y mark deviation
 * and the parameter suffix "piv". Otherwise it uses the side entity, index 0, the X deviation and
 * the suffix "s". All other values pass through from the control service parameters, the global
 * facade and the side raw parameter set.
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

class PrintUnitChannelSideView extends AbstractPrintUnitChannelView {
	
	private final MarkDeviationConstants markDeviationConstants;
	private final IGlobalControlServiceFacade globalControlServiceFacade;
	private final IRawParameterSet controlParameterSetSide;
	private final AlgorithmIDSideDelegate algorithmDelegate;
	
	PrintUnitChannelSideView(final IProductionJobContext productionJobContext, final IRawParameterSet controlParameterSetSide
			, final AlgorithmIDSideDelegate algorithmDelegate, final MarkDeviationConstants markDeviationConstants
			, final IPrintUnitFacade puFacade, final ControlServiceParameter controlServiceParameter, final IGlobalControlServiceFacade globalControlServiceFacade) {
		super(CuChannelId.SIDE, productionJobContext, puFacade, controlServiceParameter);
		this.controlParameterSetSide = controlParameterSetSide;
		this.algorithmDelegate = algorithmDelegate;
		this.markDeviationConstants = markDeviationConstants;
		this.globalControlServiceFacade = globalControlServiceFacade;
	}

	@Override
	public Integer getControlAlgorithmParameter(final String prefix, final IsEvent isEvent) {
	    // isEvent is not used in case of side axis channel
		final StringBuffer buf = new StringBuffer();
		buf.append(prefix);
		buf.append("_");
		// For example, prefix "gain" gives "gain_piv" under PIV and "gain_s" otherwise. The check
		// reads puFacade's algorithm id, not this view's getControlAlgorithmID().
		String suffix = puFacade.getControlAlgorithmID().equals(AlgorithmID.PIV) ? "piv" : "s";
		buf.append(suffix);
		return controlParameterSetSide.get(buf.toString());
	}
	
	@Override
	public boolean isChannelActive() {
		// Under PIV, the side channel counts as active exactly when the length channel is active,
		// and the side entity's flag is ignored. Either flag is unboxed, so a null value would
		// raise a NullPointerException.
		return puFacade.getControlAlgorithmID().equals(AlgorithmID.PIV) ? (boolean) puFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable().readAdmitNullValue() : (boolean) puFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable().readAdmitNullValue();
	}
	
	@Override
	public short getAlternativeCommandIndex() {
		// Under PIV, this points at the length RTC channel of the same print unit, narrowed to
		// short. Otherwise it is 0, as in the length view.
		return (short) (puFacade.getControlAlgorithmID().equals(AlgorithmID.PIV) ? CuChannel.FromCuIndex(CuChannelId.LENGTH, puFacade.getIndex()).getRtcChannelIndex() : 0);
	}
	
	@Override
	public AlgorithmID getControlAlgorithmID() {
		// The PIV branches in this class test puFacade's algorithm id, not the value returned
		// here.
		return algorithmDelegate.getSideAlgorithmID();
	}
	
	@Override 
	public Integer getControlAlgorithmParameter(final String paramName) {
		return controlParameterSetSide.get(paramName);
	}
	
	@Override 
	public short getDeviationSelection() {
		// PIV uses the Y deviation, like the length channel; every other algorithm uses X.
		return puFacade.getControlAlgorithmID().equals(AlgorithmID.PIV) ? markDeviationConstants.getMarkDeviationUseY() : markDeviationConstants.getMarkDeviationUseX();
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
		return controlServiceParameter.getNiveauOutputs() == 1;
	}

	@Override
	public int getInsetterLevelDoubleArrowKeysDelta() {
		return controlServiceParameter.getInsetterLevelDelta();
	}

	@Override
	public boolean isInvertInsetterLevelArrowKeys() {
		return controlServiceParameter.getNiveauCorrectionKeys() == 1;
	}

	@Override
	public boolean isUseDeviationReferenceMarkOnSetValueToDistance() {
		// True only for the WEB_CYLINDER measuring method. Because equals is called on the
		// constant, a null measuring method gives false rather than an exception.
		return MeasuringMethod.WEB_CYLINDER.equals(puFacade.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem().getValueListenable().readAdmitNullValue());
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
