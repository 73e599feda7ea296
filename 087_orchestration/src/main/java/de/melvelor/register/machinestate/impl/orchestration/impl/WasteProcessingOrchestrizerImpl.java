/*
 * Turns the job's print-unit setup into parameters for the WasteProcessing driver. parametrize
 * computes and stores one GlobalParameter plus two ChannelParameter entries per print unit; start
 * sends the stored values to the driver, and stop sends a zeroed GlobalParameter with an empty
 * channel list. When isMakulaturdatenAutomatik is false, parametrize stores the same zero/empty
 * values, so start then behaves like stop. Both setters must run before parametrize and start, and
 * parametrize must run before start, because start only reads the fields it fills. Web distances
 * in millimetres are divided by the format size to get whole formats per channel.
 */
package de.melvelor.register.machinestate.impl.orchestration.impl;

import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.driver.wasteprocessing.api.ChannelParameter;
import de.melvelor.register.driver.wasteprocessing.api.GlobalParameter;
import de.melvelor.register.driver.wasteprocessing.api.WasteProcessing;
import de.melvelor.register.driver.wasteprocessing.api.WasteProcessingException;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.job.jobmachineunits.directions.RegisterControlConfiguration;
import de.melvelor.register.job.jobmachineunits.directions.TolerancesInter;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.control.ControlConfig;
import de.melvelor.register.machinestate.impl.orchestration.OrchestrationException;
import de.melvelor.register.machinestate.impl.orchestration.WasteProcessingOrchestrizer;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.ArrayList;
import java.util.List;

public class WasteProcessingOrchestrizerImpl implements WasteProcessingOrchestrizer {

	/**
	 * Sent as the first GlobalParameter value only when isMakulaturberuhigung is true; otherwise 0
	 * is sent.
	 */
	private static final int FORMATS_TO_DAMP_REGISTER_WASTE = 3;

	private WasteProcessing wasteProcessing;
	private IServiceExtendedControlFacade configurationFacade;
	/**
	 * This field and globalParameter are the state passed from parametrize to start; each
	 * parametrize call replaces both.
	 */
	private List<ChannelParameter> activeChannelParameters;
	private GlobalParameter globalParameter;

	@Override
	public void parametrize(ModelElementAccess modelElementAccess, IPrintUnitContainerFacade puContainerFacade,
			JobMachineProperties machineConfiguration, Machine machine) throws OrchestrationException {
		if (machineConfiguration.isMakulaturdatenAutomatik()) {
			updateCurrentParameters(puContainerFacade, machineConfiguration, modelElementAccess, machine);
		} else {
			initializeCurrentParameters();
		}
	}

	@Override
	public void start() throws OrchestrationException {
		try {
			// Sends whatever the last parametrize call stored; driver failures come back wrapped
			// as OrchestrationException.
			wasteProcessing.parametrize(globalParameter, activeChannelParameters);
		} catch (WasteProcessingException e) {
			throw new OrchestrationException(e);
		}
	}

	@Override
	public void stop() throws OrchestrationException {
		try {
			// Same zero global values and empty channel list as initializeCurrentParameters, so
			// the driver gets no active channels.
			wasteProcessing.parametrize(new GlobalParameter(0, 0), new ArrayList<ChannelParameter>() );
		} catch (WasteProcessingException e) {
			throw new OrchestrationException(e);
		}
	}

	void setWasteProcessing(WasteProcessing wasteProcessing) {
		this.wasteProcessing = wasteProcessing;
	}

	void setConfigurationFacade(IServiceExtendedControlFacade configurationFacade) {
		this.configurationFacade = configurationFacade;
	}

	private void updateCurrentParameters(IPrintUnitContainerFacade puContainerFacade, JobMachineProperties machineConfiguration, ModelElementAccess modelElementAccess, Machine machine) {
		activeChannelParameters = new ArrayList<>();  
		// The installed machine-unit count; only print units whose index is below it get a format
		// size.
		Integer installed = (Integer)machine.getMachineUnitRepository().getInstalledMachineUnitsListenable().readAdmitNullValue();
		// Every print unit instance adds its two channels, even inactive ones, so the driver
		// always receives the full channel layout.
		for (IPrintUnitFacade printUnitFacade : puContainerFacade.getAllPrintUnitInstances()) {

			FormatSizeMetricUnits formatSize = null;
			// Units that fail this check keep a null format size, which leaves all three of their
			// format counts at 0.
			if (printUnitFacade.isActiveAndControlled() && printUnitFacade.getIndex() < installed ) {
				formatSize = modelElementAccess.<FormatSizeMetricUnits,IPrintUnitFacade>getInstanceAccessForModelElement(FormatSizeMetricUnits.class).getInstanceByKey(printUnitFacade).getValue();
			}
			addChannelParametersToList(activeChannelParameters, machineConfiguration, puContainerFacade, printUnitFacade, formatSize, machine.getControlConfig());
		}
		// Built after the channel list, but it reads only the container and machine configuration.
		globalParameter = createGlobalParameter(puContainerFacade, machineConfiguration);
	}

	private void initializeCurrentParameters() {
		activeChannelParameters = new ArrayList<>();
		globalParameter = new GlobalParameter(0, 0);
	}

	private GlobalParameter createGlobalParameter(IPrintUnitContainerFacade puContainerFacade, JobMachineProperties machineConfiguration) {
		int referenceChannelIndex = 0;
		// The first active-controlled unit with active register control sets the reference
		// channel, and length is checked before side. For example, a unit with index 2, inactive
		// length control and active side control gives 2*2+2 = 6. If no unit qualifies, 0 is used,
		// which no unit channel can have.
		for (IPrintUnitFacade puFacade :puContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED) ) {
			if (puFacade.getConfigurationLength().getRegisterControlConfiguration().isActive()) {
				referenceChannelIndex = getChannelIndexLength(puFacade);
				break;
			}
			if (puFacade.getConfigurationSide().getRegisterControlConfiguration().isActive()) {
				referenceChannelIndex = getChannelIndexSide(puFacade);
				break;
			}
		}
		
		return new GlobalParameter(machineConfiguration.isMakulaturberuhigung() ? FORMATS_TO_DAMP_REGISTER_WASTE : 0, referenceChannelIndex);
	}

	// Each print unit has two channels: length register on odd, side register on even indices.
	private int getChannelIndexSide(IPrintUnitFacade puFacade) {
		// Index 0 maps to side channel 2 and length channel 1; index 3 maps to length 7 and side
		// 8.
		return puFacade.getIndex() * 2 +2;
	}

	private int getChannelIndexLength(IPrintUnitFacade puFacade) {
		return puFacade.getIndex() * 2 +1;
	}

	private void addChannelParametersToList(List<ChannelParameter> channelParameterList, JobMachineProperties machineConfiguration, IPrintUnitContainerFacade puContainerFacade, IPrintUnitFacade puFacade, FormatSizeMetricUnits formatSize, ControlConfig controlConfig) {
		int channelToWasteFormats = 0; 
		int spliceToWasteFormats = 0; 
		int manuWasteToWasteFormats = 0;
		if (formatSize != null) {
			// Example: 1200 mm from this unit to the viewpoint plus 300 mm to the waste marking,
			// with a 600 mm format, gives 1500/600 = 2.5, and the int cast truncates it to 2.
			channelToWasteFormats = (int) ( ( getCurrentPrintUnitToViewpointMm(puFacade, puContainerFacade) + machineConfiguration.getWeb().getViewpointToWasteMarkingMm() ) / formatSize.getSizeMillimeters() );
			// Adds the splice-to-first-unit distance, the covered web length of all print units,
			// and the viewpoint-to-waste-marking distance.
			spliceToWasteFormats = (int) ( ( machineConfiguration.getWeb().getSpliceToFirstPrintUnitMm() + getFirstPrintUnitToViewpointMm(puContainerFacade) + machineConfiguration.getWeb().getViewpointToWasteMarkingMm() ) / formatSize.getSizeMillimeters() );
			// Only the viewpoint-to-waste-marking distance counts here, so this is never larger
			// than the other two counts.
			manuWasteToWasteFormats = (int) ( machineConfiguration.getWeb().getViewpointToWasteMarkingMm() / formatSize.getSizeMillimeters() );
		}
		
		
		// Looked up by print unit index and shared by the unit's length and side channels.
		ControlServiceParameter controlServiceParameter = configurationFacade.getControlServiceParameters(puFacade.getIndex());
		
		RegisterControlConfiguration lengthConfiguration = puFacade.getConfigurationLength().getRegisterControlConfiguration();
		// The channel is active only if both the unit and this direction's register control are
		// active; the alarm-waste flag comes from the machine control config, the same for both
		// channels.
		channelParameterList.add(createChannelParameter(getChannelIndexLength(puFacade), puFacade.isActive() && lengthConfiguration.isActive(), channelToWasteFormats, spliceToWasteFormats, manuWasteToWasteFormats, lengthConfiguration.getTolerances(), (Boolean)controlConfig.getIsAlarmWasteListenable().readAdmitNullValue(), controlServiceParameter));
		RegisterControlConfiguration sideConfiguration = puFacade.getConfigurationSide().getRegisterControlConfiguration();
		channelParameterList.add(createChannelParameter(getChannelIndexSide(puFacade), puFacade.isActive() && sideConfiguration.isActive(), channelToWasteFormats, spliceToWasteFormats, manuWasteToWasteFormats, sideConfiguration.getTolerances(), (Boolean)controlConfig.getIsAlarmWasteListenable().readAdmitNullValue(), controlServiceParameter));
	}

	private ChannelParameter createChannelParameter(int channelIndex, boolean channelActive, 
			int paramChannelToWasteFormats, 
			int paramSpliceToWasteFormats, 
			int paramManuWasteToWasteFormats, 
			TolerancesInter tolerances, 
			boolean isAlarmWaste, 
			ControlServiceParameter controlServiceParameter) {
		
		int channelToWasteFormats = 0;
		int spliceToWasteFormats = 0;
		int manuWasteToWasteFormats = 0;
		int threshold = 0;
		boolean detectWhenControllerDisabled = false;
		boolean detectWhenNoData = false;
		// An inactive channel keeps a zero threshold, false detection flags and zero format
		// counts.
		if (channelActive) {
			// alarm tolerance in mm, threshold in micrometres
			threshold = (int) (tolerances.getAlarmMm() * 1000.0 );
			detectWhenControllerDisabled =  controlServiceParameter.getManualIsWaste();
			detectWhenNoData = isAlarmWaste;
			// The format counts pass through only when waste processing is enabled; threshold and
			// detection flags are set regardless of this flag.
			if (controlServiceParameter.getWasteProcessing()) {
				channelToWasteFormats = paramChannelToWasteFormats; 
				manuWasteToWasteFormats = paramManuWasteToWasteFormats;
				spliceToWasteFormats = paramSpliceToWasteFormats;
			}
		}
		
		// The constructor takes the manual count before the splice count, which is the reverse of
		// this method's parameter order.
		return new ChannelParameter(channelIndex, channelActive && controlServiceParameter.getWasteProcessing(), channelToWasteFormats, manuWasteToWasteFormats, spliceToWasteFormats, threshold, detectWhenControllerDisabled, detectWhenNoData);
	}

	/**
	 * Sums the covered web length of every print unit, whatever its index or state.
	 */
	private int getFirstPrintUnitToViewpointMm(IPrintUnitContainerFacade puContainerFacade) {
		int coveredWebLengthByPrintUnits = 0;
		for (IPrintUnitFacade printUnit : puContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
			coveredWebLengthByPrintUnits += printUnit.getCoveredWebLengthMm();
		}
		return coveredWebLengthByPrintUnits;
	}

	private int getCurrentPrintUnitToViewpointMm(IPrintUnitFacade puFacade, IPrintUnitContainerFacade puContainerFacade) {
		int result = 0;
		// Includes the current unit and every unit with a higher index. With four units of 400 mm
		// each, unit 1 gives 1200 mm.
		for (IPrintUnitFacade printUnit : puContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
			if (printUnit.getIndex() >= puFacade.getIndex())
				result += printUnit.getCoveredWebLengthMm();
		}
		return result;
	}

}
