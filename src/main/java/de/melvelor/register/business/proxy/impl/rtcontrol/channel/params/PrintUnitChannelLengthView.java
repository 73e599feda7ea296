/*
 * Parameter view for the length channel of a print unit, built on the shared base with
 * CuChannelId.LENGTH. Control algorithm parameters are looked up by name in the length raw
 * parameter set. Event-dependent parameters get a suffix chosen from the IsEvent value. The
 * algorithm id comes from the length delegate, and activity is read from the print unit's length
 * register-control entity. Most other settings pass straight through from the control service
 * parameters and the global control service facade. A few values are fixed: alternative command
 * index 0, the Y mark deviation, and false for using the reference-mark deviation on
 * set-value-to-distance.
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
	
	PrintUnitChannelLengthView(final IProductionJobContext productionJobContext, final IRawParameterSet controlParameterSetLength
			, final AlgorithmIDLengthDelegate algorithmDelegate, final MarkDeviationConstants markDeviationConstants
			, final IPrintUnitFacade puFacade, final ControlServiceParameter controlServiceParameter, final IGlobalControlServiceFacade globalControlServiceFacade) {
		super(CuChannelId.LENGTH, productionJobContext, puFacade, controlServiceParameter);
		this.controlParameterSetLength = controlParameterSetLength;
		this.algorithmDelegate = algorithmDelegate;
		this.markDeviationConstants = markDeviationConstants;
		this.globalControlServiceFacade = globalControlServiceFacade;
	}

	@Override
	public Integer getControlAlgorithmParameter(final String prefix, final IsEvent isEvent) {
		// The key is prefix, underscore and one letter. For example, prefix "gain" with
		// IsEvent.YES gives "gain_x", and any other IsEvent value gives "gain_l".
		final StringBuffer buf = new StringBuffer();
		buf.append(prefix);
		buf.append("_");
		if (isEvent == IsEvent.YES) {
			buf.append('x');
		}
		else {
			buf.append('l');
		}
		return controlParameterSetLength.get(buf.toString());
	}
	
	@Override
	public boolean isChannelActive() {
		// The active flag is cast to boolean, so it is unboxed here; a null value would raise a
		// NullPointerException.
		return (boolean) puFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable().readAdmitNullValue();
	}

	@Override
	public short getAlternativeCommandIndex() {
		// The length channel has no alternative command channel. The side view returns a length
		// channel index here only under PIV.
		return 0;
	}

	@Override
	public AlgorithmID getControlAlgorithmID() {
		return algorithmDelegate.getLengthAlgorithmID();
	}
	
	@Override
	public Integer getControlAlgorithmParameter(final String paramName) {
		return controlParameterSetLength.get(paramName);
	}
	
	@Override
	public short getDeviationSelection() {
		// The length channel always uses the Y mark deviation, whatever the algorithm.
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
		// A niveau-outputs value of exactly 1 means negative weight; any other value gives false.
		return controlServiceParameter.getNiveauOutputs() == 1;
	}

	@Override
	public int getInsetterLevelDoubleArrowKeysDelta() {
		return controlServiceParameter.getInsetterLevelDelta();
	}

	@Override
	public boolean isInvertInsetterLevelArrowKeys() {
		// A niveau-correction-keys value of exactly 1 inverts the arrow keys; any other value
		// gives false.
		return controlServiceParameter.getNiveauCorrectionKeys() == 1;
	}

	@Override
	public boolean isUseDeviationReferenceMarkOnSetValueToDistance() {
		// The length channel never uses the reference-mark deviation when setting the value to
		// distance.
		return false;
	}

	@Override
	public short getManualAdjustmentSetValueStepSizeMicrometer() {
		// Reads the same global step size that the side view reads, rather than a per-print-unit
		// value.
		return globalControlServiceFacade.getManualAdjustmentSetValueStepSize();
	}

	@Override
	public boolean isManualAdjustmentSetValueIfControllerInAutomatic() {
		return globalControlServiceFacade.isManualAdjustmentSetValueIfControllerInAutomatic();
	}

}
