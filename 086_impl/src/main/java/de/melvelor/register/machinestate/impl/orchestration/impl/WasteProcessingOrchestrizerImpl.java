/*
 * Derives waste-processing settings for the driver from the job, the machine properties and the
 * service configuration, and pushes them on start. stop sends a zeroed global parameter and no
 * channels. parametrize has to run before start, because start sends the fields it fills. The
 * driver and configuration facade come in through the package-private setters. With automatic
 * waste data on, each active length or side channel of each active-controlled print unit whose
 * service parameters enable waste processing gets one ChannelParameter; otherwise the list is
 * empty and the global values are zero.
 */
package de.melvelor.register.machinestate.impl.orchestration.impl;

import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.domain.config.MelvelorBusinessException;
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

public class WasteProcessingOrchestrizerImpl
	implements WasteProcessingOrchestrizer
{

	/**
	 * Number of formats placed in the global parameter when the machine properties request waste
	 * damping; otherwise 0 is sent.
	 */
	private static final int FORMATS_TO_DAMP_REGISTER_WASTE = 3;
	
	private WasteProcessing wasteProcessing;
	private IServiceExtendedControlFacade configurationFacade;

	/**
	 * Filled by parametrize and sent unchanged by start; null until parametrize has run.
	 */
	private List<ChannelParameter> activeChannelParameters;
	private GlobalParameter globalParameter;

	@Override
	public void parametrize(
		ModelElementAccess modelElementAccess,
		IPrintUnitContainerFacade puContainerFacade,
		JobMachineProperties machineConfiguration,
		ControlConfig controlConfig)
		throws OrchestrationException
	{
		if (machineConfiguration.isMakulaturdatenAutomatik())
		{
			updateCurrentParameters(puContainerFacade, machineConfiguration, modelElementAccess, controlConfig);
		}
		else
		{
			initializeCurrentParameters();
		}
	}

	@Override
	public void start() throws OrchestrationException
	{
		try
		{
			wasteProcessing.parametrize(globalParameter, activeChannelParameters);
		}
		catch (WasteProcessingException e)
		{
			throw new OrchestrationException(e);
		}
	}

	@Override
	public void stop() throws OrchestrationException
	{
		try
		{
			// Same zero global value and empty channel list that initializeCurrentParameters
			// builds when automatic waste data is off.
			wasteProcessing.parametrize(new GlobalParameter(0,0), new ArrayList<>());
		}
		catch (WasteProcessingException e)
		{
			throw new OrchestrationException(e);
		}
	}

	void setWasteProcessing(WasteProcessing wasteProcessing)
	{
		this.wasteProcessing = wasteProcessing;
	}

	void setConfigurationFacade(IServiceExtendedControlFacade configurationFacade)
	{
		this.configurationFacade = configurationFacade;
	}
	
	private void updateCurrentParameters(
		IPrintUnitContainerFacade puContainerFacade,
		JobMachineProperties machineConfiguration,
		ModelElementAccess modelElementAccess,
		ControlConfig controlConfig) throws OrchestrationException
	{
		activeChannelParameters = new ArrayList<>();
		
		for (IPrintUnitFacade printUnitFacade : puContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED))
		{
			// The format length for this print unit comes from the model element access, keyed by
			// the facade itself.
			FormatSizeMetricUnits formatSize = (FormatSizeMetricUnits) modelElementAccess
				.getInstanceAccessForModelElement(FormatSizeMetricUnits.class)
				.getInstanceByKey(printUnitFacade)
				.getValue();
			
			addChannelParametersToList(activeChannelParameters, machineConfiguration, puContainerFacade, printUnitFacade, formatSize, controlConfig);
		}
		
		// The list holds only channels of units that passed the waste-processing check, but the
		// reference channel is chosen from all active-controlled units.
		globalParameter = createGlobalParameter(puContainerFacade, machineConfiguration);
	}

	private void initializeCurrentParameters()
	{
		activeChannelParameters = new ArrayList<>();
		globalParameter = new GlobalParameter(0,0);
	}
	
	/**
	 * The reference channel is the first active channel in iteration order, with length checked
	 * before side; it stays 0 if no channel is active. For example, a unit of index 1 with only
	 * its side active gives 1*2+2 = 4.
	 */
	private GlobalParameter createGlobalParameter(IPrintUnitContainerFacade puContainerFacade, JobMachineProperties machineConfiguration)
	{
		int referenceChannelIndex = 0;
		for (IPrintUnitFacade puFacade : puContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED))
		{
			if (puFacade.getConfigurationLength().getRegisterControlConfiguration().isActive())
			{
				referenceChannelIndex = getChannelIndexLength(puFacade);
				break;
			}
			if (puFacade.getConfigurationSide().getRegisterControlConfiguration().isActive())
			{
				referenceChannelIndex = getChannelIndexSide(puFacade);
				break;
			}
		}
		
		return new GlobalParameter(
			machineConfiguration.isMakulaturberuhigung() ? FORMATS_TO_DAMP_REGISTER_WASTE : 0,
			referenceChannelIndex);
	}

	/**
	 * Channel numbering interleaves two channels per unit: length is 2i+1 and side is 2i+2, so
	 * unit 0 uses 1 and 2 and unit 3 uses 7 and 8.
	 */
	private int getChannelIndexSide(IPrintUnitFacade puFacade)
	{
		return puFacade.getIndex() * 2 + 2;
	}

	private int getChannelIndexLength(IPrintUnitFacade puFacade)
	{
		return puFacade.getIndex() * 2 + 1;
	}
	
	private void addChannelParametersToList
	(
		List<ChannelParameter> channelParameterList,
		JobMachineProperties machineConfiguration,
		IPrintUnitContainerFacade puContainerFacade,
		IPrintUnitFacade puFacade,
		FormatSizeMetricUnits formatSize,
		ControlConfig controlConfig
	)
	throws OrchestrationException 
	{
		// Each distance in millimetres is divided by the format length and truncated to whole
		// formats. For example, 1200 mm from this unit to the viewpoint plus 800 mm from the
		// viewpoint to the waste marking, with a 600 mm format, gives 2000/600 = 3.33, so 3.
		int channelToWasteFormats = (int) (
			(getCurrentPrintUnitToViewpointMm(puFacade, puContainerFacade) + machineConfiguration.getWeb().getViewpointToWasteMarkingMm())
			/formatSize.getSizeMillimeters());
		
		// Adds the splice distance, the covered length of every print unit and the
		// viewpoint-to-waste distance.
		int spliceToWasteFormats = (int) (
			( machineConfiguration.getWeb().getSpliceToFirstPrintUnitMm() 
				+ getFirstPrintUnitToViewpointMm(puContainerFacade) 
				+ machineConfiguration.getWeb().getViewpointToWasteMarkingMm() )
			/formatSize.getSizeMillimeters()
		);
		int manuWasteToWasteFormats = (int) (
			( machineConfiguration.getWeb().getViewpointToWasteMarkingMm() )
			/formatSize.getSizeMillimeters()
			);
		
		ControlServiceParameter csp;
		try
		{
			csp = configurationFacade.getControlServiceParameters(puFacade.getIndex());
		}
		catch (MelvelorBusinessException e)
		{
			throw new OrchestrationException(e);
		}
		
		// Units whose service parameters turn waste processing off contribute no channel, and the
		// counts computed above are dropped.
		if (!csp.getWasteProcessing())
		{
			return;
		}
		
		RegisterControlConfiguration config;
		
		config = puFacade.getConfigurationLength().getRegisterControlConfiguration();
		if (config.isActive())
		{
			channelParameterList.add(
				createChannelParameter(getChannelIndexLength(puFacade), channelToWasteFormats, spliceToWasteFormats, manuWasteToWasteFormats, config.getTolerances(),
					(Boolean) controlConfig.getIsAlarmWasteListenable().readAdmitNullValue(), csp));
		}
		config = puFacade.getConfigurationSide().getRegisterControlConfiguration();
		if (config.isActive())
		{
			channelParameterList.add(
				createChannelParameter(getChannelIndexSide(puFacade), channelToWasteFormats, spliceToWasteFormats, manuWasteToWasteFormats, config.getTolerances(),
					(Boolean) controlConfig.getIsAlarmWasteListenable().readAdmitNullValue(), csp));
		}
	}

	private ChannelParameter createChannelParameter(
		int channelIndex, 
		int channelToWasteFormats, 
		int spliceToWasteFormats,
		int manuWasteToWasteFormats,
		TolerancesInter tolerances,
		boolean isAlarmWaste,
		ControlServiceParameter controlServiceParameter)
	{
		// The manual-waste count is passed before the splice count, which is the reverse of this
		// method's own parameter order. The alarm tolerance is scaled by 1000 and truncated, so
		// 0.25 mm becomes 250.
		return new ChannelParameter
		(
			channelIndex, 
			channelToWasteFormats, 
			manuWasteToWasteFormats,
			spliceToWasteFormats,
			(int) (tolerances.getAlarmMm() * 1000),
			controlServiceParameter.getManualIsWaste(),
			isAlarmWaste
		);
	}

	/**
	 * Sums the covered web length of every print unit in the ALL selection, whether active or not.
	 */
	private int getFirstPrintUnitToViewpointMm(IPrintUnitContainerFacade puContainerFacade)
	{
		int coveredWebLengthByPrintUnits = 0;
		for (IPrintUnitFacade printUnit : puContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL))
		{
			coveredWebLengthByPrintUnits += printUnit.getCoveredWebLengthMm();
		}
		return coveredWebLengthByPrintUnits;
	}

	/**
	 * Adds the covered lengths of this unit and of every unit with a higher index. For example,
	 * with four units of 500 mm each, unit 2 gives 1000.
	 */
	private int getCurrentPrintUnitToViewpointMm(IPrintUnitFacade puFacade, IPrintUnitContainerFacade puContainerFacade)
	{
		int result = 0;
		for (IPrintUnitFacade printUnit : puContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL))
		{
			if (printUnit.getIndex() >= puFacade.getIndex())
			{
				result += printUnit.getCoveredWebLengthMm(); 
			}
		}
		return result;
	}
}
