/*
 * Length-channel view of a print unit. Parameter lookups go to the length parameter set, and the
 * reported algorithm comes from AlgorithmIDLengthDelegate. Most signal and key settings are read
 * straight through from the control service parameter or the global facade. Prevent-control flags
 * and weights are computed once in the constructor and then only returned, so they reflect the
 * facades' state at construction. Some values are fixed: the alternative command index and startup
 * limit are 0, and the reference-mark option for set value to distance is false.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params;

import de.melvelor.register.business.AlgorithmID;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.parameter.IParameter;
import de.melvelor.register.business.parameter.IParameterSet;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannelId;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants.MarkDeviationConstants;
import de.melvelor.register.business.service.ControlServiceParameter;
import de.melvelor.register.business.service.IControlParameterFacade;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;

class PrintUnitChannelLengthView extends AbstractPrintUnitChannelView {

	private final MarkDeviationConstants markDeviationConstants;
	private final IGlobalControlServiceFacade globalControlServiceFacade;
	private final IControlParameterFacade controlParameterConfiguration;
	private final IParameterSet controlParameterSetLength;
	private final AlgorithmIDLengthDelegate algorithmDelegate;
	/**
	 * Prevent state derived in createPreventParameters, which is also the only place
	 * behindFixColor is read.
	 */
	private boolean behindFixColor;
	private boolean createPreventCommands;
	private boolean interpretPreventCommands;
	private short[] weightParam;

	PrintUnitChannelLengthView(IPrintUnitContainerFacade printUnitContainerFacade, IParameterSet controlParameterSetLength, AlgorithmIDLengthDelegate algorithmDelegate, MarkDeviationConstants markDeviationConstants, IPrintUnitFacade puFacade, ControlServiceParameter controlServiceParameter, IGlobalControlServiceFacade globalControlServiceFacade, IControlParameterFacade controlParameterConfiguration, boolean behindFixColor) {
		super(CuChannelId.LENGTH, printUnitContainerFacade, puFacade, controlServiceParameter);
		this.controlParameterSetLength = controlParameterSetLength;
		this.algorithmDelegate = algorithmDelegate;
		this.markDeviationConstants = markDeviationConstants;
		this.globalControlServiceFacade = globalControlServiceFacade;
		this.controlParameterConfiguration = controlParameterConfiguration;
		this.behindFixColor = behindFixColor;
      	// Must run after every field is assigned, because it reads behindFixColor,
      	// globalControlServiceFacade and controlParameterConfiguration; any earlier it would see
      	// false and null.
      	createPreventParameters();
	}
	
	/**
	 * Builds the key as prefix, "_" and a suffix: "gain" becomes "gain_x" for IsEvent.YES and
	 * "gain_l" for NO or null.
	 */
	@Override
	public Integer getControlAlgorithmParameter(String prefix, IsEvent isEvent) {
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
		return puFacade.getConfigurationLength().getRegisterControlConfiguration().isActive();
	}

	@Override
	public short getAlternativeCommandIndex() {
		return 0;
	}	
	
	@Override
	public AlgorithmID getControlAlgorithmID() {
		return algorithmDelegate.getLengthAlgorithmID();
	}

	/**
	 * Unlike the two-argument lookup, the name is used as the key with no suffix.
	 */
	@Override
	public Integer getControlAlgorithmParameter(String paramName) {
		return controlParameterSetLength.get(paramName);
	}
		
	@Override
	public short getDeviationSelection(){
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

	/**
	 * Only a niveau outputs value of exactly 1 makes the weight negative; 0, 2 or any other value
	 * does not.
	 */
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
		// Follows the same convention as the level weight: a niveau correction keys value of 1
		// inverts the level arrow keys.
		return controlServiceParameter.getNiveauCorrectionKeys() == 1;
	}
	
	private void createPreventParameters(){	       	
      	// Prevent handling needs three conditions: the unit is behind the fixed color, the unit is
      	// active, and prevent control is enabled globally. When all hold, commands are always
      	// interpreted but are created only if length register control is active.
      	if  (behindFixColor && puFacade.isActive() && globalControlServiceFacade.isPreventControlEnabled()) {
      		if  (puFacade.getConfigurationLength().getRegisterControlConfiguration().isActive()) 
      			createPreventCommands = true;
      		else 
      			createPreventCommands = false;
      		interpretPreventCommands = true;
      	}else{
      		createPreventCommands = false;
      		interpretPreventCommands = false;
      	}
      	
      	// The weight array gets one entry per parameter in this unit's prevent parameter set.
      	IParameter[] weightParameters = controlParameterConfiguration.getControlPreventParameterSet(puFacade.getIndex()).getAll();
      	weightParam = new short[weightParameters.length];
      	short[]weightParamSide = new short[weightParameters.length];
      	int puNr = puFacade.getIndex() + 1;
      	
      	// Entries with an index of at least 2*puNr take their configured value, narrowed to short,
      	// and the rest stay 0. For unit index 1, puNr is 2, so entries 0 to 3 are 0 and entries 4
      	// onward copy their parameter values.
      	for (int i = 0;i < weightParameters.length;i++) {
      		weightParam[i] = 0;
      		if (i > puNr*2 - 1) {
      			weightParam[i] = (short)weightParameters[i].getValue();
      		} 
      		weightParamSide[i] = 0;      		
      	}

	}
	
	@Override
	public boolean getIsActiveToCreatePreventCommands() {
		return createPreventCommands;
	} 
	@Override
	public boolean getIsActiveToInterpretPreventCommands() {
		return interpretPreventCommands;
	}
	/**
	 * Returns the internal array itself, so a caller that changes it also changes what later calls
	 * see.
	 */
	@Override
	public short[] getWeightParamInPercent() {
		return weightParam;
	}
	@Override
	public short getStartupLimit() {
		return 0;
	}
	@Override
	public boolean isUseDeviationReferenceMarkOnSetValueToDistance() {
		return false;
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
