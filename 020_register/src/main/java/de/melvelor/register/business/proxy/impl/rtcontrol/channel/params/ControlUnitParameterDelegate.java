/*
 * Keeps the register control unit's channel variables in step with the job by filling transfer
 * objects obtained from a WriteService and queuing them on a MassWriter, which sends them all in
 * one doMassWrite call. Construction reads constant tables through a ReadService and then runs
 * initializeParameters. That step writes every channel variable and caches one command-parameter
 * object and one motor-command-merger object per RTC channel number in two maps. configure and
 * parametrize later fill and resend those cached objects, so they depend on the maps being
 * populated. parametrize writes job-specific values for active print units and hands the objects
 * it wrote to a Changeable; unparametrize notifies a second Changeable and rebuilds everything,
 * while shutdown rebuilds and then empties the caches.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ConvertInt;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannel;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannelId;
import de.melvelor.register.business.proxy.impl.rtcontrol.RegisterControllerException;
import de.melvelor.register.business.proxy.impl.rtcontrol.adapter.params.writer.AdapterSensorToRtcParametersTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.adapter.params.writer.AdapterSensorToRtcParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.adapter.params.writer.CylinderParameter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.RegisterControlParametersTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.RegisterControlParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params.AutoboostWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params.CommandParametersTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params.CommandParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params.InvertArrowKeysWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.params.OutChannelParametersTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.params.OutChannelParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.motorcommandmerger.MotorCommandMergerParameterWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.motorcommandmerger.MotorCommandMergerParametersTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants.MarkDeviationConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants.MeasurandLookupIndexConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants.PreventConfigParameterConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject.ChannelParametersTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject.ChartRecorderFilterTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject.PreventConfigParametersTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.writer.ChannelParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.writer.ChartRecorderFilterParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.writer.PreventConfigParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.ChartRecorderFilterValues;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.ControlRealtimeParameter;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.domain.config.AlgorithmID;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.domain.config.InvertArrowKeys;
import de.melvelor.register.domain.config.InvertArrowKeysChannel;
import de.melvelor.register.domain.config.MotorConfiguration;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobcontext.MachineUnitToPrintUnitMapper;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.job.jobmachineunits.LowSpeedThresholdParameters;
import de.melvelor.register.job.jobmachineunits.directions.RegisterControlConfiguration;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.control.ControlConfig;
import de.melvelor.register.machine.api.prevent.Prevent;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitFilter;
import de.melvelor.register.machine.events.params.constants.Acceleration;
import de.melvelor.register.machine.events.params.constants.AlgorithmConstants;
import de.melvelor.register.machine.events.params.constants.EventConstants;
import de.melvelor.register.machine.events.params.writers.AccelerationParameter;
import de.melvelor.register.machine.events.params.writers.AccelerationThresholdParameter;
import de.melvelor.register.machine.events.params.writers.EventDefinitionsParameter;
import de.melvelor.register.machine.events.params.writers.EventProcessingParameter;
import de.melvelor.register.machine.events.params.writers.LowSpeedThresholdParameter;
import de.melvelor.register.machine.events.params.writers.OutlierThresholdParameter;
import de.melvelor.register.machine.events.params.writers.SpliceParameter;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.persistence.rawsettings.api.IRawParameterSet;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class provides methods to parametrize or unparametrize all Register Control Unit Parameters.
 */
public class ControlUnitParameterDelegate {

	private static final Logger logger = Logger.getLogger(ControlUnitParameterDelegate.class);

	/**
	 * Variable names passed to WriteService.newWriteVariable together with a one-element index
	 * array; all but the chart recorder filter name are indexed by RTC channel number.
	 */
	private static final String EXTERNAL_COMMAND_PARAMETERS_VAR_NAME = ".COMMAND_PARAMETERS";
	private static final String CHANNEL_PARAMETERS_VAR_NAME = ".RTC_CHANNEL_PARAMETERS";
	private static final String CONTROL_PARAMETERS_VAR_NAME = ".RTC_REGISTER_CONTROL_PARAMETERS";
	private static final String MOTOR_COMMAND_MERGE_PARAMETERS_VAR_NAME = ".MCM_PARAMETERS";
	private static final String ADAPTER_SENSOR_TO_RTC = ".ADAPTER_SENSOR_TO_RTC";
	private static final String OUT_CHANNEL_PARAMETERS = ".OUT_CHANNEL_PARAMETERS";
	private static final String PREVENT_CONFIG_PARAMETERS_VAR_NAME = ".PREVENT_CONFIG_PARAMETERS";
	/**
	 * Unlike the others, this variable is indexed by unit index plus one, both here and in
	 * initializeParameters, so unit 0 writes index 1.
	 */
	private static final String CHART_RECORDER_FILTER_PARAMETERS_VAR_NAME = ".EXTERNAL_OUT_CHART_RECORDER_FILTER";

	/**
	 * the controller parameter value used when the recorder is not filtered
	 */
	private static final short CHRAT_RECORDER_NO_FILTER_VALUE = 0;

	/**
	 * the number of RTC channels
	 */
	private final int numberOfChannels;
	/**
	 * Cached command-parameter objects keyed by RTC channel number 1..numberOfChannels; configure
	 * and parametrize fetch and refill these same instances instead of creating new ones.
	 */
	private final Map<Integer, CommandParametersTransferObject> commandParametersTransferObjectMap;
	/**
	 * Cached merger objects with the same keys; parametrize refills them and also passes them to
	 * the ControlRealtimeParameter it publishes.
	 */
	private final Map<Integer, MotorCommandMergerParametersTransferObject> motorCommandMergerTransferObjectMap;
	/**
	 * Used only when resetting merger parameters; parametrize takes its own parameter facade
	 * argument for choosing parameter sets.
	 */
	private final IControlParameterFacade controlParameterFacade;
	private final Machine machine;
	private final MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper;
	private final IMotorConfigurationFacade motorConfigurations;
	/**
	 * Constant holders are loaded once from the ReadService in the constructor and then only read
	 * by the writers below.
	 */
	private final AlgorithmConstants algorithmConstants;
	private final EventConstants eventConstants;
	private final MarkDeviationConstants markDeviationConstants;
	private final MeasurandLookupIndexConstants measurandLookupIndexConstants;
	private final PreventConfigParameterConstants preventConfigParameterConstants;
	/**
	 * Receives one ControlRealtimeParameter per active-and-controlled print unit during
	 * parametrize, sent before that run's mass write is flushed.
	 */
	private final Changeable<ControlRealtimeParameter> controllerParameterParametrizeChangeable;
	/**
	 * Receives null on unparametrize, before the channel variables are reset.
	 */
	private final Changeable<Void> controllerParameterUnparametrizerChangeable;
	private final WriteService writeService;

	/**
	 * The constructor performs controller I/O: it reads the constant tables and, through
	 * initializeParameters, writes every channel variable, so it can throw ConnectivityException.
	 */
	public ControlUnitParameterDelegate(int numberOfChannels, IControlParameterFacade controlParameterFacade, Machine machine,
			MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper, IMotorConfigurationFacade motorConfigurations,
			Changeable<ControlRealtimeParameter> controllerParameterParametrizeChangeable,
			Changeable<Void> controllerParameterUnparametrizerChangeable,
			ReadService readService, WriteService writeService) throws ConnectivityException {
		this.numberOfChannels = numberOfChannels;
		this.controlParameterFacade = controlParameterFacade;
		this.machine = machine;
		this.machineUnitToPrintUnitMapper = machineUnitToPrintUnitMapper;
		this.motorConfigurations = motorConfigurations;
		this.writeService = writeService;
		this.controllerParameterParametrizeChangeable = controllerParameterParametrizeChangeable;
		this.controllerParameterUnparametrizerChangeable = controllerParameterUnparametrizerChangeable;
		// Each constant holder reads its values from the controller here, so the ReadService is
		// not kept after construction.
		this.algorithmConstants = new AlgorithmConstants(readService);
		this.eventConstants = new EventConstants(readService);
		this.markDeviationConstants = new MarkDeviationConstants(readService);
		this.measurandLookupIndexConstants = new MeasurandLookupIndexConstants(readService);
		this.preventConfigParameterConstants = new PreventConfigParameterConstants(readService);
		// The initial capacity is the channel count, but keys start at 1 because
		// initializeParameters numbers channels 1..numberOfChannels.
		this.commandParametersTransferObjectMap = new HashMap<Integer, CommandParametersTransferObject>(numberOfChannels);
		this.motorCommandMergerTransferObjectMap = new HashMap<Integer, MotorCommandMergerParametersTransferObject>(numberOfChannels);

		// Must run last, since it uses the machine, write service, facade and both maps assigned
		// above.
		initializeParameters();
	}

	/**
	 * For every installed machine unit, writes arrow-key inversion and autoboost into the cached
	 * command objects of its length and side channels, then sends everything in one mass write.
	 * invertArrowKeysMap must hold an entry for each installed unit, because the looked-up value
	 * is dereferenced without a check.
	 */
	public void configure(Map<MachineUnit, InvertArrowKeys> invertArrowKeysMap) throws ConnectivityException {
		MassWriter massWriter = this.writeService.newMassWriter();
		MachineUnitFilter filter = machine.getMachineUnitRepository().getMachineUnitFilters().getInstalledMachineUnits();
		for (MachineUnit machineUnit: machine.getMachineUnitRepository().getMachineUnits(filter)) {
			if (logger.isDebugEnabled()) logger.debug("configuring machine unit:" + machineUnit.getIndex());
			// CuChannel.FromCuIndex turns a unit index plus axis into the RTC channel number used
			// as the map key; the length and side axes give two different keys.
			int rtcChannelIndexLength = CuChannel.FromCuIndex(CuChannelId.LENGTH, machineUnit.getIndex()).getRtcChannelIndex();
			CommandParametersTransferObject commandParametersLengthTransferObject = this.commandParametersTransferObjectMap.get(rtcChannelIndexLength);
			int rtcChannelIndexSide = CuChannel.FromCuIndex(CuChannelId.SIDE, machineUnit.getIndex()).getRtcChannelIndex();
			CommandParametersTransferObject commandParametersSideTransferObject = this.commandParametersTransferObjectMap.get(rtcChannelIndexSide);
			writeInvertArrowKeys(machineUnit, invertArrowKeysMap, commandParametersLengthTransferObject, commandParametersSideTransferObject, massWriter);
			writeAutoBoost(machineUnit, commandParametersLengthTransferObject, commandParametersSideTransferObject, massWriter);
		}
		// One flush after the loop, so nothing reaches the controller until all units have been
		// processed.
		massWriter.doMassWrite();
	}

	/**
	 * Because the writes are only flushed at the end of writeAndTransferParameters, a
	 * MelvelorBusinessException raised for a later print unit leaves the queued writes unsent,
	 * although Changeable notifications for earlier units have already gone out.
	 */
	public void parametrize(IProductionJobContext productionJobContext,
			IServiceExtendedControlFacade secFacade, IControlParameterFacade controlParameterConfiguration,
			IGlobalControlServiceFacade globalControlServiceFacade,
			CompleteMeasurementNetwork completeMeasurementNetwork, SensorsWithValidParameterSets sensorsWithValidParameterSets,
			ControlConfig controlConfig, Prevent prevent) throws MelvelorBusinessException, RegisterControllerException {
		// Connection failures are wrapped in RegisterControllerException.
		// MelvelorBusinessException passes through unchanged.
		try {
			writeAndTransferParameters(productionJobContext, secFacade, controlParameterConfiguration, globalControlServiceFacade,
					completeMeasurementNetwork, sensorsWithValidParameterSets, controlConfig, prevent);
		} catch (ConnectivityException e) {
			throw new RegisterControllerException(e);
		}
	}

	/**
	 * Listeners hear about the reset first; initializeParameters then rewrites every channel
	 * variable and replaces the cached objects with new ones.
	 */
	public void unparametrize() throws ConnectivityException {
		this.controllerParameterUnparametrizerChangeable.change(null);
		initializeParameters();
	}

	/**
	 * After the reset the caches are emptied, so configure or parametrize called afterwards would
	 * get null from the map lookups until unparametrize rebuilds them.
	 */
	public void shutdown() throws ConnectivityException {
		initializeParameters();
		this.commandParametersTransferObjectMap.clear();
		this.motorCommandMergerTransferObjectMap.clear();
	}

	/**
	 * Returns the raw control parameter set for one axis. The set number is chosen by the unit's
	 * running direction, and the algorithm ID is the one the facade holds for the machine unit
	 * index.
	 */
	private IRawParameterSet determineControlParameterset(IControlParameterFacade controlParameterConfiguration,
			MachineUnit machineUnit, RegisterControlConfiguration registerControlConfiguration) {
		// The reverting flag must hold a non-null Boolean, because unboxing null throws
		// NullPointerException. A flag of false means forward and selects the forward set; true
		// selects the backward set.
		boolean forward = !(Boolean) machineUnit.getRevertingListenable().readAdmitNullValue();
		int controlParameterset;
		if (forward) {
			controlParameterset = registerControlConfiguration.getControlParameterSetForward();
		} else {
			controlParameterset = registerControlConfiguration.getControlParameterSetBackward();
		}
		if (logger.isDebugEnabled()) logger.debug(machineUnit.getIndex() + " active:" + registerControlConfiguration.isActive()
										     + ", direction:" + forward + ", set:" + controlParameterset);
		// Algorithm ID and set number together select the set, so the same set number can refer to
		// different sets under different algorithms.
		AlgorithmID algorithmID = controlParameterConfiguration.getControlAlgorithmID(machineUnit.getIndex());
		IRawParameterSet controlParameterSet =
			controlParameterConfiguration.getControlParameterSet(machineUnit.getIndex(), algorithmID, controlParameterset);
		return controlParameterSet;
	}

	/**
	 * Determine the prevent adjustment mode
	 * @param prevent the prevent device
	 * @return the mode value for the prevent adjustment
	 */
	private short determinePreventAdjustment(Prevent prevent) {
		// A disabled prevent device always gives the control-off code whatever its adjustment.
		// Otherwise Spindle, Pilot and Cylinder each map to one constant, with Pilot using the
		// static cylinder code. Any other enum value throws IllegalArgumentException. Both
		// listenable values must be non-null, since the unboxing and the switch throw
		// NullPointerException on null.
		short adjustment;
		if (((Boolean) prevent.getEnabledListenabled().readAdmitNullValue()) == false) {
			adjustment = preventConfigParameterConstants.getPreventControlOff();
		} else {
			Prevent.Adjustment preventAdjustment = (Prevent.Adjustment) prevent.getAdjustmentListenable().readAdmitNullValue();
			switch (preventAdjustment) {
				case Spindle:
					adjustment = preventConfigParameterConstants.getSpindleAdjustmentSystem();
					break;
				case Pilot:
					adjustment = preventConfigParameterConstants.getCylinderAdjustmentSystemStatic();
					break;
				case Cylinder:
					adjustment = preventConfigParameterConstants.getCylinderAdjustmentSystem();
					break;
				default:
					throw new IllegalArgumentException("Prevent.Adjustment " + preventAdjustment + " unknown.");
			}
		}
		return adjustment;
	}

	/**
	 * Uses one MassWriter for all print units and one fresh ChannelViewFactory per call. It builds
	 * a length view and a side view for each active print unit and queues that unit's variables,
	 * then flushes once at the end.
	 */
	private void writeAndTransferParameters(IProductionJobContext productionJobContext,
			IServiceExtendedControlFacade secFacade, IControlParameterFacade controlParameterConfiguration,
			IGlobalControlServiceFacade globalControlServiceFacade,
			CompleteMeasurementNetwork completeMeasurementNetwork, SensorsWithValidParameterSets sensorsWithValidParameterSets,
			ControlConfig controlConfig, Prevent prevent)
		throws MelvelorBusinessException, ConnectivityException {
		MassWriter massWriter = this.writeService.newMassWriter();
		ChannelViewFactory channelFactory = new ChannelViewFactory();
		// Only print units returned for the ACTIVE filter are written; the channel variables of
		// all other units keep their previous values.
		for (IPrintUnitFacade printUnitFacade: productionJobContext.getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
			if (logger.isDebugEnabled()) {
				logger.debug("parametrize print unit:" + printUnitFacade.getIndex() + ", activeAndControlled:" + printUnitFacade.isActiveAndControlled());
			}
			// The service parameters are fetched once per print unit and shared by the length and
			// side views, the recorder filter and the control-parameter writer.
			ControlServiceParameter controllerParameter = secFacade.getControlServiceParameters(printUnitFacade.getIndex());
			// The mapped machine unit provides the running direction and the algorithm lookup
			// inside determineControlParameterset.
			MachineUnit machineUnit = this.machineUnitToPrintUnitMapper.getMachineUnit(printUnitFacade);
			IRawParameterSet controlParameterSetLength =
				determineControlParameterset(controlParameterConfiguration, machineUnit, printUnitFacade.getConfigurationLength().getRegisterControlConfiguration());
			PrintUnitChannelView channelLengthView =
				channelFactory.createChannelLengthView(productionJobContext, controlParameterSetLength, this.markDeviationConstants,
														     printUnitFacade, controllerParameter, globalControlServiceFacade);
			// The print unit index picks the RTC channel for the length axis; the side channel is
			// derived the same way further down.
			CuChannel cuChannelLength = CuChannel.FromCuIndex(CuChannelId.LENGTH, printUnitFacade.getIndex());
			int rtcChannelIndexLength = cuChannelLength.getRtcChannelIndex();

			RegisterControlConfiguration registerControlConfiguration;

			if (printUnitFacade.getControlAlgorithmID().equals(AlgorithmID.PIV)) {
				/**
				 * If algorithm is PIV, side drive configuration has to be taken from length axis.
				 */
				registerControlConfiguration = printUnitFacade.getConfigurationLength().getRegisterControlConfiguration();

			} else {
				registerControlConfiguration = printUnitFacade.getConfigurationSide().getRegisterControlConfiguration();

			}

			// The side parameter set always comes from the side view's source configuration chosen
			// above, so under PIV both axes pick their set from the length configuration.
			IRawParameterSet controlParameterSetSide =
				determineControlParameterset(controlParameterConfiguration, machineUnit, registerControlConfiguration);
			PrintUnitChannelView channelSideView =
				channelFactory.createChannelSideView(productionJobContext, controlParameterSetSide, this.markDeviationConstants,
															  printUnitFacade, controllerParameter, globalControlServiceFacade);

			CuChannel cuChannelSide = CuChannel.FromCuIndex(CuChannelId.SIDE, printUnitFacade.getIndex());
			int rtcChannelIndexSide = cuChannelSide.getRtcChannelIndex();
			if (logger.isDebugEnabled()) {
				logger.debug(printUnitFacade.getIndex() + " set:" + controlParameterSetLength.getName());
				logger.debug(printUnitFacade.getIndex() + " set:" + controlParameterSetSide.getName());
			}

			// write channel independent prevent control parameters
			short preventAdjustment = determinePreventAdjustment(prevent);
			// The covered web length in millimetres is passed to the prevent writer as the
			// distance to the next unit.
			int webLengthToNextUnitMm = printUnitFacade.getCoveredWebLengthMm();
			if (logger.isDebugEnabled()) {
				logger.debug("channel " + rtcChannelIndexLength + " -> preventAdjustment:" + preventAdjustment +
							", webLengthToNextUnitMm:" + webLengthToNextUnitMm);
			}
			// Prevent parameters go only to the length channel's variable; the side channel's
			// prevent variable keeps whatever was last written to it.
			writePreventControlParameters(rtcChannelIndexLength, preventAdjustment, webLengthToNextUnitMm, massWriter);

			// Command and merger parameters are written for every active print unit, whether or
			// not it is controlled, using the cached objects that configure also fills.
			writeCommandParameters(rtcChannelIndexLength, channelLengthView, massWriter);
			writeCommandParameters(rtcChannelIndexSide, channelSideView, massWriter);

			// write order of motor command merging
			MotorCommandMergerParametersTransferObject lengthCommandMergerParameterTransferObject = this.motorCommandMergerTransferObjectMap.get(rtcChannelIndexLength);
			writeMotorCommandMergerTransferObject(lengthCommandMergerParameterTransferObject, channelLengthView);
			massWriter.addToMassWriter(lengthCommandMergerParameterTransferObject);
			MotorCommandMergerParametersTransferObject sideCommandMergerParameterTransferObject = this.motorCommandMergerTransferObjectMap.get(rtcChannelIndexSide);
			writeMotorCommandMergerTransferObject(sideCommandMergerParameterTransferObject, channelSideView);
			massWriter.addToMassWriter(sideCommandMergerParameterTransferObject);

			// The recorder filter, channel, control, adapter and out-channel variables are written
			// only for units that are active and controlled; active units without control keep
			// their earlier values there.
			if(printUnitFacade.isActiveAndControlled()) {
				// the same recorder filter value is used for length and side axes of the print unit
				ChartRecorderFilterValues chartRecorderFilterValues =
						new ChartRecorderFilterValues(CHRAT_RECORDER_NO_FILTER_VALUE, (short)controllerParameter.getControlRecorderDampingLevel());
				ChartRecorderFilterTransferObject chartRecorderFilterTransferObject = 
						(ChartRecorderFilterTransferObject)this.writeService.newWriteVariable
						(ChartRecorderFilterTransferObject.class, CHART_RECORDER_FILTER_PARAMETERS_VAR_NAME, new int[]{printUnitFacade.getIndex()+1});
				writeChartRecorderFilter(chartRecorderFilterTransferObject,chartRecorderFilterValues.getFilteredValue(),massWriter);

				// Format size is looked up by model element access keyed by the print unit; it
				// feeds the cylinder parameter and the channel parameter writer.
				FormatSizeMetricUnits formatSize = (FormatSizeMetricUnits)productionJobContext.getModelElementAccess().getInstanceAccessForModelElement(FormatSizeMetricUnits.class).getInstanceByKey(printUnitFacade).getValue();
				SupplyBySensorsPerMachineComponent supplyBySensors = completeMeasurementNetwork.getSupplyBySensorsPerMachineComponent(printUnitFacade);

				// True only when the master sensor's absolute encoder type is a
				// K5868AbsoluteEncoder; it is applied to the side channel only, because the length
				// channel is always passed false below.
				boolean isSetPositionXEnabled = supplyBySensors.getMasterSensor()
																			 .getConfiguration().getAbsoluteEncoderType() instanceof SensorConfiguration.K5868AbsoluteEncoder;

				CylinderParameter cylinderParameter;
				// In cylinder-cylinder mode the reference sensor's PLC index is used, or 0 when
				// there is none. The covered web length from the fix-colour unit to this unit is
				// divided by the format size in millimetres and truncated, so 1250 mm over a 500
				// mm format gives 2. A zero format size gives 0, which avoids dividing by zero.
				if (printUnitFacade.isCylinderCylinderMeasurement()) {
					short sensorReferenceUnitPlcIndex;
					if (supplyBySensors.getReferenceSensorForCylinderCylinderMeasurement() == null) {
						sensorReferenceUnitPlcIndex = 0;
					} else {
						sensorReferenceUnitPlcIndex = supplyBySensors.getReferenceSensorForCylinderCylinderMeasurement().getPlcIndex();
					}

					IPrintUnitFacade fixColorPrintUnitFacade = productionJobContext.getPrintUnitContainerFacade().getFixColourPrintUnitFacade();
					int webDistance =
						productionJobContext.getPrintUnitContainerFacade().getCoveredWebLengthMm(fixColorPrintUnitFacade, printUnitFacade);

					cylinderParameter = new CylinderParameter(true, sensorReferenceUnitPlcIndex, formatSize.getSizeMicrometers(),
																   formatSize.getSizeMillimeters() == 0 ? 0 : (int) (webDistance / formatSize.getSizeMillimeters()));
				} else {
					// Without cylinder-cylinder measurement the parameter is disabled and all
					// numeric fields are zero.
					cylinderParameter = new CylinderParameter(false, (short) 0, 0, 0);
				}

				// Control-parameter objects are created fresh for each call rather than cached,
				// and are filled inside writeChannelParameters.
				RegisterControlParametersTransferObject lengthControlParametersTransferObject =
					(RegisterControlParametersTransferObject) this.writeService.newWriteVariable(
						RegisterControlParametersTransferObject.class, CONTROL_PARAMETERS_VAR_NAME, new int[]{rtcChannelIndexLength});
				writeChannelParameters(rtcChannelIndexLength, lengthControlParametersTransferObject, channelLengthView, productionJobContext,
									   massWriter, printUnitFacade, controllerParameter, supplyBySensors, sensorsWithValidParameterSets,
									   formatSize, cylinderParameter, controlConfig, false);
				RegisterControlParametersTransferObject sideControlParametersTransferObject =
					(RegisterControlParametersTransferObject) this.writeService.newWriteVariable(
						RegisterControlParametersTransferObject.class, CONTROL_PARAMETERS_VAR_NAME, new int[]{rtcChannelIndexSide});
				writeChannelParameters(rtcChannelIndexSide, sideControlParametersTransferObject, channelSideView, productionJobContext,
									   massWriter, printUnitFacade, controllerParameter, supplyBySensors, sensorsWithValidParameterSets,
									   formatSize, cylinderParameter, controlConfig, isSetPositionXEnabled);

				// The bundle holds the very objects just queued, so listeners see the values that
				// will be sent. Note that change is called before doMassWrite, so those values
				// have not yet reached the controller.
				ControlRealtimeParameter parametrizeProperties =
					new ControlRealtimeParameter(printUnitFacade, chartRecorderFilterValues,chartRecorderFilterTransferObject,
							lengthControlParametersTransferObject, sideControlParametersTransferObject,
							lengthCommandMergerParameterTransferObject, sideCommandMergerParameterTransferObject);
				this.controllerParameterParametrizeChangeable.change(parametrizeProperties);
				if (logger.isDebugEnabled())
					logger.debug("parametrized channel:" + rtcChannelIndexLength + ", active:" + channelLengthView.isChannelActive()
							+ "; channel:" + rtcChannelIndexSide + ", active:" + channelSideView.isChannelActive());

			}
		}
		// Single flush for all print units; nothing is sent if an exception left the loop early.
		massWriter.doMassWrite();
	}

	/**
	 * Fills and queues four variables for one RTC channel, in this order: channel parameters, the
	 * control parameters passed in, sensor-to-RTC adapter and out-channel. Channel, adapter and
	 * out-channel objects are created fresh on each call, while the control object comes from the
	 * caller so it can be reused afterwards.
	 */
	private void writeChannelParameters(int rtcChannelIndex,
			RegisterControlParametersTransferObject controlParametersTransferObject, PrintUnitChannelView channelView,
			IProductionJobContext productionJobContext, MassWriter mw, IPrintUnitFacade printUnitFacade,
			ControlServiceParameter controllerParameter, SupplyBySensorsPerMachineComponent supplyBySensors,
			SensorsWithValidParameterSets sensorsWithValidParameterSets, FormatSizeMetricUnits formatSize, CylinderParameter cylinderParameter, ControlConfig controlConfig, boolean isSetPositionXEnabled) {
		ChannelParametersTransferObject channelParametersTransferObject =
			(ChannelParametersTransferObject) this.writeService.newWriteVariable(ChannelParametersTransferObject.class, CHANNEL_PARAMETERS_VAR_NAME, new int[]{rtcChannelIndex});
		// Machine properties and the print unit container come from the job context, so both axes
		// of a unit use the same machine-wide values.
		writeChannelParametersTransferObject(channelParametersTransferObject, productionJobContext.getJobMachineProperties(), printUnitFacade,
											 productionJobContext.getPrintUnitContainerFacade(), channelView, formatSize, controlConfig);
		mw.addToMassWriter(channelParametersTransferObject);
		writeRegisterControlTransferObject(controlParametersTransferObject, productionJobContext.getJobMachineProperties(),
										   channelView, controllerParameter);
		mw.addToMassWriter(controlParametersTransferObject);
		AdapterSensorToRtcParametersTransferObject adapterSensorToRtcParametersTransferObjectLength =
			(AdapterSensorToRtcParametersTransferObject) this.writeService.newWriteVariable(AdapterSensorToRtcParametersTransferObject.class, ADAPTER_SENSOR_TO_RTC, new int[]{rtcChannelIndex});
		// The adapter writer receives the cylinder parameter and the set-position-X flag, which
		// the caller sets only for the side channel.
		AdapterSensorToRtcParametersWriter
			.writeTransferObject(adapterSensorToRtcParametersTransferObjectLength, channelView,
								 this.measurandLookupIndexConstants, sensorsWithValidParameterSets, supplyBySensors,
								 productionJobContext, printUnitFacade, cylinderParameter, isSetPositionXEnabled);
		mw.addToMassWriter(adapterSensorToRtcParametersTransferObjectLength);
		OutChannelParametersTransferObject outChannelParametersTransferObjectLength =
				 (OutChannelParametersTransferObject)this.writeService.newWriteVariable(OutChannelParametersTransferObject.class, OUT_CHANNEL_PARAMETERS, new int[]{rtcChannelIndex});
		OutChannelParametersWriter.write(outChannelParametersTransferObjectLength, channelView);
		mw.addToMassWriter(outChannelParametersTransferObjectLength);
	}

	/**
	 * Creates a fresh prevent variable for the given channel and queues it after the writer has
	 * stored the adjustment code and web length.
	 */
	private void writePreventControlParameters(int rtcChannelIndexLength, short registerAdjustmentSystemCylinderSpindle, int webLengthToNextUnitMm, MassWriter massWriter) {
		PreventConfigParametersTransferObject preventTransferObject =
			(PreventConfigParametersTransferObject)this.writeService.newWriteVariable(PreventConfigParametersTransferObject.class, PREVENT_CONFIG_PARAMETERS_VAR_NAME, new int[]{rtcChannelIndexLength});
		PreventConfigParametersWriter.writeTransferObject(registerAdjustmentSystemCylinderSpindle, webLengthToNextUnitMm, preventTransferObject);
		massWriter.addToMassWriter(preventTransferObject);		
	}

	/**
	 * Shared by parametrize, which passes the filtered damping value, and initializeParameters,
	 * which passes 0.
	 */
	private void writeChartRecorderFilter(ChartRecorderFilterTransferObject chartRecorderFilterTransferObject,
										  short recorderDampingLevel,
										  MassWriter massWriter) {
		ChartRecorderFilterParametersWriter.writeTransferObject(recorderDampingLevel,chartRecorderFilterTransferObject);
		massWriter.addToMassWriter(chartRecorderFilterTransferObject);
	}
	
	/**
	 * Uses the cached object for the channel, so it relies on initializeParameters having filled
	 * the map; after shutdown the lookup returns null.
	 */
	private void writeCommandParameters(int rtcChannelIndex, PrintUnitChannelView channelView, MassWriter massWriter) {
		CommandParametersTransferObject commandParametersTransferObject = this.commandParametersTransferObjectMap.get(rtcChannelIndex);
		CommandParametersWriter.write(channelView, commandParametersTransferObject);
		massWriter.addToMassWriter(commandParametersTransferObject);
	}

	/**
	 * Only the arrow-keys part of the cached command object is changed, but the whole object is
	 * queued.
	 */
	private void writeInvertArrowKeysChannel(CommandParametersTransferObject commandParametersTransferObject,
			InvertArrowKeysChannel invertArrowKeysChannel, MassWriter massWriter) {
		InvertArrowKeysWriter.writeTransferObject(invertArrowKeysChannel, commandParametersTransferObject.getArrowKeys());
		massWriter.addToMassWriter(commandParametersTransferObject);
	}
	
	/**
	 * The map must contain the unit, because its entry is dereferenced at once for both axes.
	 */
	private void writeInvertArrowKeys(MachineUnit machineUnit,
			Map<MachineUnit, InvertArrowKeys> invertArrowKeysMap, CommandParametersTransferObject commandParametersLengthTransferObject,
			CommandParametersTransferObject commandParametersSideTransferObject, MassWriter massWriter) {
		InvertArrowKeys invertArrowKeys = invertArrowKeysMap.get(machineUnit);
		writeInvertArrowKeysChannel(commandParametersLengthTransferObject, invertArrowKeys.getLengthInvertArrowKeys(), massWriter);
		writeInvertArrowKeysChannel(commandParametersSideTransferObject, invertArrowKeys.getSideInvertArrowKeys(), massWriter);
	}

	/**
	 * Only the autoboost part of the cached command object is set from the motor configuration
	 * before the whole object is queued.
	 */
	private void writeAutoBoostChannel(CommandParametersTransferObject commandParametersTransferObject,
			MotorConfiguration motorConfiguration, MassWriter massWriter) {
		AutoboostWriter.writeTransferObject(motorConfiguration, commandParametersTransferObject.getAutoboost());
		massWriter.addToMassWriter(commandParametersTransferObject);
	}
	
	/**
	 * Length and side motor configurations are looked up by machine unit index and written to the
	 * matching channel objects.
	 */
	private void writeAutoBoost(MachineUnit machineUnit,
			CommandParametersTransferObject commandParametersLengthTransferObject,
			CommandParametersTransferObject commandParametersSideTransferObject, MassWriter massWriter) {
		writeAutoBoostChannel(commandParametersLengthTransferObject, this.motorConfigurations.getMotorConfigurationLength(machineUnit.getIndex()), massWriter);
		writeAutoBoostChannel(commandParametersSideTransferObject, this.motorConfigurations.getMotorConfigurationSide(machineUnit.getIndex()), massWriter);
	}

	/**
	 * Puts every machine unit, installed or not, into the unparametrized merger state. It uses the
	 * unit's algorithm ID, split into a length-axis ID and a side-axis ID by the two delegates. It
	 * reads the merger objects cached by initializeParameters, so it must run after that method,
	 * and each unit's channel numbers must lie in 1..numberOfChannels for the lookups to find an
	 * object.
	 */
	private void initializeMergerParameters() throws ConnectivityException {
		MassWriter mw = this.writeService.newMassWriter();
		MachineUnitFilter filter = machine.getMachineUnitRepository().getMachineUnitFilters().getAllMachineUnits();
		for (MachineUnit machineUnit: machine.getMachineUnitRepository().getMachineUnits(filter)) {
			AlgorithmID algorithmID = controlParameterFacade.getControlAlgorithmID(machineUnit.getIndex());
			int rtcChannelIndexLength = CuChannel.FromCuIndex(CuChannelId.LENGTH, machineUnit.getIndex()).getRtcChannelIndex();

			AlgorithmIDLengthDelegate algorithmDelegate = new AlgorithmIDLengthDelegate(algorithmID);

			MotorCommandMergerParametersTransferObject commandMergerParameterTransferObject = this.motorCommandMergerTransferObjectMap.get(rtcChannelIndexLength);
			MotorCommandMergerParameterWriter.writeTransferObjectForUnparametizedState(algorithmDelegate.getLengthAlgorithmID(), commandMergerParameterTransferObject);
			mw.addToMassWriter(commandMergerParameterTransferObject);
			int rtcChannelIndexSide = CuChannel.FromCuIndex(CuChannelId.SIDE, machineUnit.getIndex()).getRtcChannelIndex();
			AlgorithmIDSideDelegate algorithmDelegate_1 = new AlgorithmIDSideDelegate(algorithmID);
			MotorCommandMergerParametersTransferObject commandMergerParameterTransferObject_1 = this.motorCommandMergerTransferObjectMap.get(rtcChannelIndexSide);
			MotorCommandMergerParameterWriter.writeTransferObjectForUnparametizedState(algorithmDelegate_1.getSideAlgorithmID(), commandMergerParameterTransferObject_1);
			mw.addToMassWriter(commandMergerParameterTransferObject_1);
		}
		// A separate mass write, sent after initializeParameters has flushed its own writer.
		mw.doMassWrite();
	}

	/**
	 * Resets the controller side and rebuilds the caches. First a recorder filter value of 0 is
	 * queued for each installed unit. Then, for channel numbers 1..numberOfChannels, seven
	 * variables are created and queued, and only the command and merger objects are kept in the
	 * maps. After the flush, initializeMergerParameters writes the merger objects again with their
	 * unparametrized content. With four channels, for example, the keys are 1 to 4 and 28 channel
	 * variables are queued.
	 */
	private void initializeParameters() throws ConnectivityException {
		// Clearing first makes every later lookup return the objects created in this run rather
		// than stale ones.
		this.commandParametersTransferObjectMap.clear();
		this.motorCommandMergerTransferObjectMap.clear();
		MassWriter mw = this.writeService.newMassWriter();
		MachineUnitFilter filter = machine.getMachineUnitRepository().getMachineUnitFilters().getInstalledMachineUnits();
		for (MachineUnit machineUnit: machine.getMachineUnitRepository().getMachineUnits(filter)) {
			ChartRecorderFilterTransferObject chartRecorderFilterTransferObject =
					(ChartRecorderFilterTransferObject)this.writeService.newWriteVariable(ChartRecorderFilterTransferObject.class, CHART_RECORDER_FILTER_PARAMETERS_VAR_NAME, new int[]{machineUnit.getIndex()+1});
			// Writes 0 as the filtered value directly, instead of building
			// ChartRecorderFilterValues as parametrize does.
			writeChartRecorderFilter(chartRecorderFilterTransferObject,(short)0,mw);
		}
		for (int channel = 1; channel <= this.numberOfChannels; channel++) {
			CommandParametersTransferObject commandParametersTransferObject =
				(CommandParametersTransferObject) this.writeService.newWriteVariable(CommandParametersTransferObject.class, EXTERNAL_COMMAND_PARAMETERS_VAR_NAME, new int[]{channel});
			this.commandParametersTransferObjectMap.put(channel, commandParametersTransferObject);
			mw.addToMassWriter(commandParametersTransferObject);
			// Channel, control, adapter, out-channel and prevent variables are queued as newly
			// created objects and are not kept; parametrize creates its own instances for them.
			mw.addToMassWriter(this.writeService.newWriteVariable(ChannelParametersTransferObject.class, CHANNEL_PARAMETERS_VAR_NAME, new int[]{channel}));
			mw.addToMassWriter(this.writeService.newWriteVariable(RegisterControlParametersTransferObject.class, CONTROL_PARAMETERS_VAR_NAME, new int[]{channel}));
			MotorCommandMergerParametersTransferObject motorCommandMergerParametersTransferObject =
				(MotorCommandMergerParametersTransferObject)this.writeService.newWriteVariable(MotorCommandMergerParametersTransferObject.class, MOTOR_COMMAND_MERGE_PARAMETERS_VAR_NAME, new int[]{channel});
			this.motorCommandMergerTransferObjectMap.put(channel, motorCommandMergerParametersTransferObject);
			mw.addToMassWriter(motorCommandMergerParametersTransferObject);
			mw.addToMassWriter(this.writeService.newWriteVariable(AdapterSensorToRtcParametersTransferObject.class, ADAPTER_SENSOR_TO_RTC, new int[]{channel}));
			mw.addToMassWriter(this.writeService.newWriteVariable(OutChannelParametersTransferObject.class, OUT_CHANNEL_PARAMETERS, new int[]{channel}));
			mw.addToMassWriter(this.writeService.newWriteVariable(PreventConfigParametersTransferObject.class, PREVENT_CONFIG_PARAMETERS_VAR_NAME, new int[]{channel}));
		}
		mw.doMassWrite();
		initializeMergerParameters();
	}

	/**
	 * Builds the event definitions from the view, event constants, machine properties and print
	 * unit, then lets ChannelParametersWriter fill the transfer object.
	 */
	private void writeChannelParametersTransferObject(ChannelParametersTransferObject transferObject, JobMachineProperties aMachine,
													  IPrintUnitFacade puFacade, IPrintUnitContainerFacade puContainerFacade,
													  PrintUnitChannelView channelView, FormatSizeMetricUnits formatSize, ControlConfig controlConfig) {
		ChannelParametersWriter.writeTransferObject(createEventDefinitionsParameter(
													channelView, eventConstants, aMachine, puFacade), channelView,
													aMachine, puContainerFacade, puFacade, formatSize, transferObject, controlConfig);
	}

	private void writeRegisterControlTransferObject(RegisterControlParametersTransferObject transferObject,
													JobMachineProperties machineFacade, PrintUnitChannelView channelView,
													ControlServiceParameter controllerParameter) {
		// Uses the algorithm constants read at construction together with the per-unit service
		// parameters.
		RegisterControlParametersWriter.writeTransferObject(algorithmConstants, machineFacade, channelView, transferObject, controllerParameter);
	}

	private void writeMotorCommandMergerTransferObject(MotorCommandMergerParametersTransferObject transferObject,
			PrintUnitChannelView channelView) {
		MotorCommandMergerParameterWriter.writeTransferObject(channelView, transferObject);
	}

	/**
	 * Assembles all event settings for one channel view: acceleration thresholds for both ramps,
	 * low speed, splice, outlier handling in a normal and an event variant, and three event kinds
	 * that are fixed to (0, doNotProcess).
	 */
	private static EventDefinitionsParameter createEventDefinitionsParameter(PrintUnitChannelView channelView, EventConstants eventConstants, JobMachineProperties machineConfiguration, IPrintUnitFacade puFacade) {
		final AccelerationThresholdParameter accelerationThtresholdParameter = createAccelerationThtresholdParameter(channelView, eventConstants, machineConfiguration);
		final LowSpeedThresholdParameter lowSpeedThresholdParameter = createLowSpeedThresholdParameter(puFacade.getLowSpeedThresholdParameters(), eventConstants);
		final SpliceParameter spliceParameter = createSpliceParameter(channelView, machineConfiguration, eventConstants);
		final OutlierThresholdParameter outlierThresholdParameter =
			createOutlierThresholdParameter(PrintUnitChannelView.IsEvent.NO, channelView, eventConstants);
		final OutlierThresholdParameter outlierThresholdParameterEvent =
			createOutlierThresholdParameter(PrintUnitChannelView.IsEvent.YES, channelView, eventConstants);

		// these events are not processed
		final EventProcessingParameter eventProcessingManualMotorCommand = new EventProcessingParameter(0, eventConstants.getDoNotProcess());
		final EventProcessingParameter eventProcessingExternalDisable = new EventProcessingParameter(0, eventConstants.getDoNotProcess());
		final EventProcessingParameter eventProcessingExternalSignalControllerDisable = new EventProcessingParameter(0, eventConstants.getDoNotProcess());

		return new EventDefinitionsParameter(accelerationThtresholdParameter, lowSpeedThresholdParameter, spliceParameter,
				outlierThresholdParameter, outlierThresholdParameterEvent, eventProcessingManualMotorCommand,
				eventProcessingExternalDisable, eventProcessingExternalSignalControllerDisable);
	}

	/**
	 * When skip_err_lim is 0, the first processing field becomes doNotProcess; otherwise it takes
	 * skip_err_del. The second field is always doNotProcess. The outlier measurand is skip_err_lim
	 * times ten, converted to 16 bits, so a limit of 15 gives 150. Both lookups use the isEvent
	 * variant passed in.
	 */
	private static OutlierThresholdParameter createOutlierThresholdParameter(final PrintUnitChannelView.IsEvent isEvent, final PrintUnitChannelView channelView, final EventConstants eventConstants) {
		final EventProcessingParameter eventProcessingParameter = new EventProcessingParameter(
																  channelView.getControlAlgorithmParameter("skip_err_lim", isEvent).intValue() == 0 ?
																  (int) eventConstants.getDoNotProcess() : channelView.getControlAlgorithmParameter("skip_err_del", isEvent).intValue(),
																  eventConstants.getDoNotProcess());
		final short measurandOutlier = ConvertInt.toINT16(channelView.getControlAlgorithmParameter("skip_err_lim", isEvent).intValue() * 10);

		return new OutlierThresholdParameter(eventProcessingParameter, measurandOutlier);
	}

	/**
	 * Derives the effective event-parameter count from splice_dis and splice_cntl. If splice_dis
	 * equals doNotProcess, splice_cntl is used unchanged; else if splice_cntl equals doNotProcess,
	 * the result is doNotProcess; otherwise the two are added, so 3 and 5 give 8.
	 */
	private static SpliceParameter createSpliceParameter(PrintUnitChannelView channelView, JobMachineProperties machineConfiguration, EventConstants eventConstants) {
		final int disableControllerFormats = channelView.getControlAlgorithmParameter("splice_dis");
		final int useEventParametersFormats = channelView.getControlAlgorithmParameter("splice_cntl");
		final int effectiveUseEventParametersFormats;
		if (disableControllerFormats == eventConstants.getDoNotProcess()) {
			effectiveUseEventParametersFormats = useEventParametersFormats;
		} else if (useEventParametersFormats == eventConstants.getDoNotProcess()) {
			effectiveUseEventParametersFormats = eventConstants.getDoNotProcess();
		} else {
			effectiveUseEventParametersFormats = disableControllerFormats + useEventParametersFormats;
		}
		final EventProcessingParameter eventProcessingParameter = new EventProcessingParameter(disableControllerFormats, effectiveUseEventParametersFormats);
		// The automatic flag is taken unchanged from
		// machineConfiguration.isRollenwechselAutomatik.
		final boolean spliceAutomatic = machineConfiguration.isRollenwechselAutomatik();
		return new SpliceParameter(eventProcessingParameter, spliceAutomatic);
	}

	/**
	 * Processing is fixed to (0, doNotProcess); threshold and hysteresis are passed through in
	 * mm/s from the print unit's settings.
	 */
	private static LowSpeedThresholdParameter createLowSpeedThresholdParameter(LowSpeedThresholdParameters lowSpeedThresholdParameters,
																			   EventConstants eventConstants) {
		return new LowSpeedThresholdParameter(new EventProcessingParameter(0, eventConstants.getDoNotProcess()),
													  lowSpeedThresholdParameters.getThresholdMmPerSec(),
													  lowSpeedThresholdParameters.getHysteresisMmPerSec());
	}

	/**
	 * Builds one ramp parameter for each direction, reading the accel_pos_ and accel_neg_ named
	 * parameters respectively.
	 */
	private static AccelerationThresholdParameter createAccelerationThtresholdParameter(PrintUnitChannelView channelView, EventConstants eventConstants, JobMachineProperties machineConfiguration) {
		final AccelerationParameter accelerationPositiveRamp = createAccelerationParameter(Acceleration.POS, channelView, eventConstants, machineConfiguration);
		final AccelerationParameter accelerationNegativeRamp = createAccelerationParameter(Acceleration.NEG, channelView, eventConstants, machineConfiguration);
		return new AccelerationThresholdParameter(accelerationPositiveRamp, accelerationNegativeRamp);
	}

	/**
	 * Uses the same rule as createSpliceParameter to derive the effective event-parameter count
	 * from the disable and use values. The minimum acceleration is then computed with integer
	 * arithmetic and its sign depends on the ramp direction.
	 */
	private static AccelerationParameter createAccelerationParameter(Acceleration acceleration, PrintUnitChannelView channelView, EventConstants eventConstants, JobMachineProperties machineConfiguration) {
		final int disableControllerFormats = channelView.getControlAlgorithmParameter(getParameterName("disable_controller", acceleration));
		final int useEventParametersFormats = channelView.getControlAlgorithmParameter(getParameterName("use_event_parameters", acceleration));
		final int effectiveUseEventParametersFormats;
		if (disableControllerFormats == eventConstants.getDoNotProcess()) {
			effectiveUseEventParametersFormats = useEventParametersFormats;
		} else if (useEventParametersFormats == eventConstants.getDoNotProcess()) {
			effectiveUseEventParametersFormats = eventConstants.getDoNotProcess();
		} else {
			effectiveUseEventParametersFormats = disableControllerFormats + useEventParametersFormats;
		}

		final EventProcessingParameter eventProcessingParameter = new EventProcessingParameter(disableControllerFormats, effectiveUseEventParametersFormats);
		final int minimumDeltaSpeed = channelView.getControlAlgorithmParameter(getParameterName("minimum_delta_speed", acceleration));
		final int minimumDeltaTime = channelView.getControlAlgorithmParameter(getParameterName("minimum_delta_time", acceleration));
		// The integer division truncates before Math.abs is applied, and minimum_delta_time must
		// be non-zero or the division throws ArithmeticException. For example, speed 120 and time
		// 2 give 1000*120/(2*60) = 1000.
		final short minimumAcceleration = ConvertInt.toINT16(Math.abs(1000 * minimumDeltaSpeed / (minimumDeltaTime * 60))); // from mm/s² in mm/min to &#181;m/s²
		final short accelLimit;
		// The positive ramp keeps the magnitude and the negative ramp stores its negation, so 1000
		// becomes -1000.
		if (acceleration == Acceleration.POS) {
			accelLimit = minimumAcceleration;
		} else {
			accelLimit = (short)-minimumAcceleration;
		}
		// Integer arithmetic scales the value by 1000/60, so 300 becomes 300000/60 = 5000 before
		// conversion to 16 bits.
		final short speedUpperLimit = ConvertInt.toINT16(channelView.getControlAlgorithmParameter(getParameterName("speed_upper_limit", acceleration))*1000/60);
		// The automatic flag is taken unchanged from
		// machineConfiguration.isBeschleunigungsAutomatik.
		final boolean accelAutomatic = machineConfiguration.isBeschleunigungsAutomatik();

		return new AccelerationParameter(eventProcessingParameter, accelLimit, speedUpperLimit, accelAutomatic);
	}

	/**
	 * Prefixes the specifier with accel_pos_ for POS and with accel_neg_ for any other value, so
	 * ("minimum_delta_time", NEG) gives "accel_neg_minimum_delta_time".
	 */
	private static String getParameterName(String parameterSpecifier, Acceleration acceleration) {
		StringBuffer buf = new StringBuffer();
		if (acceleration == Acceleration.POS) {
			buf.append("accel_pos_");
		} else {
			buf.append("accel_neg_");
		}
		buf.append(parameterSpecifier);

		return buf.toString();
	}
}
