/*
 * Turns the current job's machine and print-unit configuration into waste-processing driver
 * parameters and hands them to the driver. parametrize builds and stores one GlobalParameter and a
 * list of ChannelParameter entries, either derived from the job or reset to empty defaults. start
 * later sends exactly those stored values, so parametrize has to run first; otherwise start passes
 * whatever the fields hold, null on a fresh instance. stop sends a zero global parameter and an
 * empty list. Each print unit yields a length and a side channel, and waste distances in
 * millimetres become whole formats by dividing by the unit's format size.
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
import de.melvelor.register.machine.api.control.ControlConfig;
import de.melvelor.register.machinestate.impl.orchestration.OrchestrationException;
import de.melvelor.register.machinestate.impl.orchestration.WasteProcessingOrchestrizer;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link WasteProcessingOrchestrizer}.
 */
public class WasteProcessingOrchestrizerImpl implements WasteProcessingOrchestrizer {

	/**
	 * Injected dependencies, set through the package-private setters.
	 */
	private WasteProcessing wasteProcessing;
	/**
	 * Supplies the per-print-unit ControlServiceParameter, looked up by print unit index when
	 * channels are built.
	 */
	private IServiceExtendedControlFacade configurationFacade;

	/** The parameters passed to the waste processing driver on start */
	private List<ChannelParameter> activeChannelParameters;
	/**
	 * Both fields are replaced with new objects on every parametrize call, and start reads them.
	 */
	private GlobalParameter globalParameter;

	/**
	 * Number of formats used for damping the register waste, applied when waste damping is enabled.
	 */
	private static final int FORMATS_TO_DAMP_REGISTER_WASTE = 3;

	@Override
	public void parametrize(ModelElementAccess modelElementAccess, IPrintUnitContainerFacade puContainerFacade, JobMachineProperties machineConfiguration,
			ControlConfig controlConfig) throws OrchestrationException {
		// With automatic waste data off, the fields are reset, so start sends the same empty
		// values that stop sends.
		if (machineConfiguration.isMakulaturdatenAutomatik()) {
			updateCurrentParameters(puContainerFacade, machineConfiguration, modelElementAccess, controlConfig);
		} else {
			initializeCurrentParameters();
		}
	}

	@Override
	public void start() throws OrchestrationException {
		try {
			// Driver failures are rewrapped so callers only deal with OrchestrationException.
			wasteProcessing.parametrize(globalParameter, activeChannelParameters);
		} catch (WasteProcessingException e) {
			throw new OrchestrationException(e);
		}
	}

	@Override
	public void stop() throws OrchestrationException {
		try {
			// GlobalParameter(0, 0) with no channels matches the defaults from
			// initializeCurrentParameters: no damping and reference channel 0.
			wasteProcessing.parametrize(new GlobalParameter(0, 0), new ArrayList<>());
		} catch (WasteProcessingException e) {
			throw new OrchestrationException(e);
		}
	}

	/**
	 * @param wasteProcessing
	 *            the wasteProcessing to set
	 */
	void setWasteProcessing(WasteProcessing wasteProcessing) {
		this.wasteProcessing = wasteProcessing;
	}

	/**
	 * @param configurationFacade
	 *            the configurationFacade to set
	 */
	void setConfigurationFacade(IServiceExtendedControlFacade configurationFacade) {
		this.configurationFacade = configurationFacade;
	}

	/**
	 * Update the internal channel and global parameters from the current job configuration.
	 */
	private void updateCurrentParameters(IPrintUnitContainerFacade puContainerFacade, JobMachineProperties machineConfiguration,
			ModelElementAccess modelElementAccess, ControlConfig controlConfig) {
		// A fresh list is built, so results from an earlier call are discarded rather than
		// extended.
		activeChannelParameters = new ArrayList<>();
		for (IPrintUnitFacade printUnitFacade : puContainerFacade.getAllPrintUnitInstances()) {
			FormatSizeMetricUnits formatSize = null;
			// Only active and controlled units get a format size; for the rest it stays null, all
			// distances stay 0, and their two channels are still added.
			if (printUnitFacade.isActiveAndControlled()) {
				formatSize = (FormatSizeMetricUnits) modelElementAccess.getInstanceAccessForModelElement(FormatSizeMetricUnits.class)
						.getInstanceByKey(printUnitFacade).getValue();
			}
			// Each unit adds two entries in iteration order, so the list holds twice as many
			// entries as there are print units.
			addChannelParametersToList(activeChannelParameters, machineConfiguration, puContainerFacade, printUnitFacade, formatSize, controlConfig);
		}
		globalParameter = createGlobalParameter(puContainerFacade, machineConfiguration);
	}

	/**
	 * Reset the internal parameters to empty defaults.
	 */
	private void initializeCurrentParameters() {
		activeChannelParameters = new ArrayList<>();
		globalParameter = new GlobalParameter(0, 0);
	}

	private GlobalParameter createGlobalParameter(IPrintUnitContainerFacade puContainerFacade, JobMachineProperties machineConfiguration) {
		int referenceChannelIndex = 0;
		// The reference channel is the first active-controlled unit with an active register
		// control, checking length before side; for index 1 with only side active it is 1*2+2 = 4;
		// with none it stays 0.
		for (IPrintUnitFacade puFacade : puContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
			if (puFacade.getConfigurationLength().getRegisterControlConfiguration().isActive()) {
				referenceChannelIndex = getChannelIndexLength(puFacade);
				break;
			}
			if (puFacade.getConfigurationSide().getRegisterControlConfiguration().isActive()) {
				referenceChannelIndex = getChannelIndexSide(puFacade);
				break;
			}
		}
		// The damping count is 3 formats when the Makulaturberuhigung flag is set, otherwise 0.
		return new GlobalParameter(machineConfiguration.isMakulaturberuhigung() ? FORMATS_TO_DAMP_REGISTER_WASTE : 0, referenceChannelIndex);
	}

	private int getChannelIndexSide(IPrintUnitFacade puFacade) {
		// Side channels are even: index 0 gives 2, index 1 gives 4.
		return puFacade.getIndex() * 2 + 2;
	}

	private int getChannelIndexLength(IPrintUnitFacade puFacade) {
		// Length channels are odd: index 0 gives 1, so the channel numbers start at 1 and each
		// unit takes one consecutive pair.
		return puFacade.getIndex() * 2 + 1;
	}

	/**
	 * Fills the provided List with two new instances of {@link ChannelParameter}: One for length register control, one for side register control of the
	 * provided {@link IPrintUnitFacade}.
	 */
	private void addChannelParametersToList(List<ChannelParameter> channelParameterList, JobMachineProperties machineConfiguration,
			IPrintUnitContainerFacade puContainerFacade, IPrintUnitFacade puFacade, FormatSizeMetricUnits formatSize, ControlConfig controlConfig) {

		int channelToWasteFormats = 0;
		int spliceToWasteFormats = 0;
		int manuWasteToWasteFormats = 0;
		if (formatSize != null) {
			// The (int) cast truncates toward zero: 1200 mm to the viewpoint plus 800 mm to the
			// marking is 2000 mm, and with a 600 mm format that gives 3.33, so 3 formats.
			channelToWasteFormats = (int) ((getCurrentPrintUnitToViewpointMm(puFacade, puContainerFacade)
					+ machineConfiguration.getWeb().getViewpointToWasteMarkingMm()) / formatSize.getSizeMillimeters());
			// The splice distance runs from the splice past every print unit, so it is the same
			// for all units sharing one format size.
			spliceToWasteFormats = (int) ((machineConfiguration.getWeb().getSpliceToFirstPrintUnitMm() + getFirstPrintUnitToViewpointMm(puContainerFacade)
					+ machineConfiguration.getWeb().getViewpointToWasteMarkingMm()) / formatSize.getSizeMillimeters());
			// Manual waste only counts the stretch from the viewpoint to the waste marking.
			manuWasteToWasteFormats = (int) (machineConfiguration.getWeb().getViewpointToWasteMarkingMm() / formatSize.getSizeMillimeters());
		}

		ControlServiceParameter controlServiceParameter = configurationFacade.getControlServiceParameters(puFacade.getIndex());

		// A new instance of ChannelParameter is created for the length register control
		RegisterControlConfiguration lengthConfiguration = puFacade.getConfigurationLength().getRegisterControlConfiguration();
		// A channel is active only when the unit itself and that direction's register control are
		// both active.
		channelParameterList.add(createChannelParameter(getChannelIndexLength(puFacade), puFacade.isActive() && lengthConfiguration.isActive(),
				channelToWasteFormats, spliceToWasteFormats, manuWasteToWasteFormats, lengthConfiguration.getTolerances(),
				controlConfig.getIsAlarmWasteListenable().readAdmitNullValue(), controlServiceParameter));

		// A new instance of ChannelParameter is created for the side register control
		RegisterControlConfiguration sideConfiguration = puFacade.getConfigurationSide().getRegisterControlConfiguration();
		channelParameterList.add(createChannelParameter(getChannelIndexSide(puFacade), puFacade.isActive() && sideConfiguration.isActive(), channelToWasteFormats,
				spliceToWasteFormats, manuWasteToWasteFormats, sideConfiguration.getTolerances(),
				controlConfig.getIsAlarmWasteListenable().readAdmitNullValue(), controlServiceParameter));

	}

	private ChannelParameter createChannelParameter(int channelIndex, boolean channelActive, int paramChannelToWasteFormats, int paramSpliceToWasteFormats,
			int paramManuWasteToWasteFormats, TolerancesInter tolerances, boolean isAlarmWaste, ControlServiceParameter controlServiceParameter) {

		int channelToWasteFormats = 0;
		int spliceToWasteFormats = 0;
		int manuWasteToWasteFormats = 0;
		int threshold = 0;
		boolean detectWhenControllerDisabled = false;
		boolean detectWhenNoData = false;

		if (channelActive) {
			// The alarm tolerance is multiplied by 1000 and truncated, so 0.25 mm becomes 250.
			threshold = (int) (tolerances.getAlarmMm() * 1000.0);
			detectWhenControllerDisabled = controlServiceParameter.getManualIsWaste();
			detectWhenNoData = isAlarmWaste;
			// Distances pass through only when waste processing is enabled for this unit; the
			// threshold and the detect flags are still set either way.
			if (controlServiceParameter.getWasteProcessing()) {
				channelToWasteFormats = paramChannelToWasteFormats;
				spliceToWasteFormats = paramSpliceToWasteFormats;
				manuWasteToWasteFormats = paramManuWasteToWasteFormats;
			}
		}

		// The constructor takes the manual-waste distance before the splice distance, unlike this
		// method's parameter order.
		return new ChannelParameter(channelIndex, channelActive && controlServiceParameter.getWasteProcessing(), channelToWasteFormats, manuWasteToWasteFormats,
				spliceToWasteFormats, threshold, detectWhenControllerDisabled, detectWhenNoData);
	}

	private int getFirstPrintUnitToViewpointMm(IPrintUnitContainerFacade puContainerFacade) {
		int covereredWebLengthByPrintUnits = 0;
		// The sum covers every unit, active or not; for lengths of 300, 400 and 500 mm it gives
		// 1200.
		for (IPrintUnitFacade printUnit : puContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
			covereredWebLengthByPrintUnits += printUnit.getCoveredWebLengthMm();
		}
		return covereredWebLengthByPrintUnits;
	}

	private int getCurrentPrintUnitToViewpointMm(IPrintUnitFacade puFacade, IPrintUnitContainerFacade puContainerFacade) {
		int result = 0;
		for (IPrintUnitFacade printUnit : puContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
			// Counts the current unit and every unit after it: with lengths of 300, 400 and 500 mm
			// and the current index 1, the result is 900.
			if (printUnit.getIndex() >= puFacade.getIndex()) {
				result += printUnit.getCoveredWebLengthMm();
			}
		}
		return result;
	}
}
