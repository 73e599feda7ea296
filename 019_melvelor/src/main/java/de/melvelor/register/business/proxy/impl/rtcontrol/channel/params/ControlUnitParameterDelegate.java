/*
 * Builds the register controller's per-channel parameter blocks as transfer objects from the
 * WriteService and sends them in batches through MassWriter instances. The constructor reads the
 * constant tables once through the ReadService and then resets every channel with
 * initializeParameters. That reset also fills a cache with one command transfer object per channel
 * index, and configure and parametrize reuse those cached objects. parametrize walks the active
 * print units, builds a length view and a side view for each one, fills the command and
 * motor-command-merger blocks for both channels, and fills the remaining blocks only for units
 * that are active and controlled. Everything is then sent in one write.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.AlgorithmID;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.IRequiredMarks;
import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.LowSpeedThresholdParameters;
import de.melvelor.register.business.direction.RegisterControlConfigurationInter;
import de.melvelor.register.business.parameter.IParameterSet;
import de.melvelor.register.business.proxy.impl.events.params.constants.Acceleration;
import de.melvelor.register.business.proxy.impl.events.params.constants.AlgorithmConstants;
import de.melvelor.register.business.proxy.impl.events.params.constants.EventConstants;
import de.melvelor.register.business.proxy.impl.events.params.writers.AccelerationParameter;
import de.melvelor.register.business.proxy.impl.events.params.writers.AccelerationThresholdParameter;
import de.melvelor.register.business.proxy.impl.events.params.writers.EventDefinitionsParameter;
import de.melvelor.register.business.proxy.impl.events.params.writers.EventProcessingParameter;
import de.melvelor.register.business.proxy.impl.events.params.writers.LowSpeedThresholdParameter;
import de.melvelor.register.business.proxy.impl.events.params.writers.OutlierThresholdParameter;
import de.melvelor.register.business.proxy.impl.events.params.writers.SpliceParameter;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnit;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.proxy.impl.rtcontrol.ConvertInt;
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
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.motorcommandmerger.MotorCommandMergerParameterWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.motorcommandmerger.MotorCommandMergerParametersTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants.MarkDeviationConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants.MeasurandLookupIndexConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject.ChannelParametersTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject.PreventParametersTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.writer.ChannelParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.params.OutChannelParametersTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.params.OutChannelParametersWriter;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.business.service.ControlServiceParameter;
import de.melvelor.register.business.service.IControlParameterFacade;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.business.service.IMotorConfigurationFacade;
import de.melvelor.register.business.service.IServiceExtendedControlFacade;
import de.melvelor.register.business.service.InvertArrowKeys;
import de.melvelor.register.business.service.InvertArrowKeysChannel;
import de.melvelor.register.business.service.MotorConfiguration;
import de.melvelor.register.jobcontext.MachineUnitToPrintUnitMapper;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Holds no per-job state except the command-object cache. Every parametrize call builds its
 * channel views and transfer objects again from the facades passed in.
 */
public class ControlUnitParameterDelegate {
	private final static Logger logger = Logger.getLogger(ControlUnitParameterDelegate.class);

	
	/**
	 * Variable names given to newWriteVariable together with a one-element index array that holds
	 * the RTC channel index. Each name therefore selects one block type for one channel.
	 */
	private final static String externalCommandParametersVariableName = ".COMMAND_PARAMETERS";
	private final static String channelParametersVariableName = ".RTC_CHANNEL_PARAMETERS";
	private final static String controlParametersVariableName = ".RTC_REGISTER_CONTROL_PARAMETERS";	
	private final static String motorCommandMergeParametersVariableNameSuffix = ".MCM_PARAMETERS";
	private final static String adapterSensorToRtcSuffix = ".ADAPTER_SENSOR_TO_RTC";
	private final static String preventParameters = ".RTC_PREVENT_PARAMETERS";
	private final static String outChannelParameters = ".OUT_CHANNEL_PARAMETERS";
	
	/**
	 * Upper bound of the channel loop in initializeParameters, which runs from 1 up to and
	 * including this value. Channel indices are therefore 1-based, and this is also the number of
	 * cached command objects.
	 */
	private final int numberOfChannels;
	
	//TransferObjects for external commands (arrow keys)
	private final Map<Integer, CommandParametersTransferObject> commandParametersTransferObjectMap;

	//Facades for configuration
	private final IControlParameterFacade controlParameterFacade;			//algorithm configuration
	/**
	 * Used by configure for the installed-unit count and unit lookup by position, and by
	 * initializeMergerParameters to iterate over all units.
	 */
	private final MachineUnitRepository machineUnitRepository;
	/**
	 * Resolves the machine unit for a print unit, so that the unit's reverting flag can pick the
	 * forward or backward control parameter set.
	 */
	private final MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper;
	/**
	 * Provides the separate length and side motor configurations that writeAutoBoost copies into
	 * the cached command objects.
	 */
	private final IMotorConfigurationFacade motorConfigurations;
	
	//Constants, read once in the constructor
	private final AlgorithmConstants algorithmConstants;
	/**
	 * Passed to createEventDefinitionsParameter. Its doNotProcess value is the marker checked and
	 * written throughout the event parameter builders.
	 */
	private final EventConstants eventConstants;
	/**
	 * Handed to both channel-view factory calls in writeAndTransferParameters.
	 */
	private final MarkDeviationConstants markDeviationConstants;
	/**
	 * Handed to AdapterSensorToRtcParametersWriter for every active and controlled channel.
	 */
	private final MeasurandLookupIndexConstants measurandLookupIndexConstants;
	/**
	 * Source of every MassWriter and every transfer object in this class. Nothing reaches the
	 * controller until a MassWriter's doMassWrite runs.
	 */
	private final WriteService writeService;


	/**
	 * Construction already writes to the controller. After the constant tables are read,
	 * initializeParameters resets every channel, so a ConnectivityException can come from either
	 * the reads or the writes.
	 */
	public ControlUnitParameterDelegate
	(final int numberOfChannels,
	 final IControlParameterFacade controlParameterFacade,			//algorithm configuration
	 	final MachineUnitRepository machineUnitRepository,
	 	final MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper,
	 	final IMotorConfigurationFacade motorConfigurations,
	 	final ReadService readService,
	 	final WriteService writeService) throws ConnectivityException
	{
		this.numberOfChannels = numberOfChannels;
		this.machineUnitRepository = machineUnitRepository;
		this.controlParameterFacade = controlParameterFacade;
		this.machineUnitToPrintUnitMapper = machineUnitToPrintUnitMapper;
		this.motorConfigurations = motorConfigurations;
		this.writeService = writeService;
		// The constant objects are read here and reused unchanged for the whole lifetime of the
		// delegate.
		this.algorithmConstants = new AlgorithmConstants(readService);
		this.eventConstants = new EventConstants(readService);
		this.markDeviationConstants = new MarkDeviationConstants(readService);
		this.measurandLookupIndexConstants = new MeasurandLookupIndexConstants(readService);
		// The map is sized for numberOfChannels entries, matching the number of command objects
		// that initializeParameters puts into it.
		this.commandParametersTransferObjectMap = new HashMap<Integer, CommandParametersTransferObject>(numberOfChannels);
		
		// Must run last, because it uses writeService, machineUnitRepository and
		// controlParameterFacade, all of which are assigned above.
		initializeParameters();
	}
	
	/**
	 * Writes the arrow-key inversion and autoboost settings for every installed machine unit into
	 * the cached command objects of its length and side channels, then sends them in one batch.
	 * invertArrowKeysMap must hold an entry for each installed unit, since writeInvertArrowKeys
	 * dereferences the looked-up value directly.
	 */
	public void configure(final Map<MachineUnit, InvertArrowKeys> invertArrowKeysMap) throws ConnectivityException{
		final MassWriter massWriter = this.writeService.newMassWriter();
		// Units are fetched by position, from 0 up to this count minus one, rather than by
		// iterating the repository.
		final int numberMachineUnits = this.machineUnitRepository.getInstalledMachineUnitsListenable().readAdmitNullValue().intValue();
		for (int index = 0; index < numberMachineUnits; index++){
			final MachineUnit machineUnit = this.machineUnitRepository.getMachineUnit(index);
			logger.debug("configuring machine unit:" + machineUnit.getIndex());
			// Maps the unit's length channel to its RTC channel index. That index is the key under
			// which initializeParameters cached the command object.
			final int rtcChannelIndexLength = CuChannel.FromCuIndex(CuChannelId.LENGTH, machineUnit.getIndex()).getRtcChannelIndex();
			final CommandParametersTransferObject commandParametersLengthTransferObject = this.commandParametersTransferObjectMap.get(Integer.valueOf(rtcChannelIndexLength));
			final int rtcChannelIndexSide = CuChannel.FromCuIndex(CuChannelId.SIDE, machineUnit.getIndex()).getRtcChannelIndex();
			final CommandParametersTransferObject commandParametersSideTransferObject = this.commandParametersTransferObjectMap.get(Integer.valueOf(rtcChannelIndexSide));
			
			//konfiguriere invert
			writeInvertArrowKeys(machineUnit, invertArrowKeysMap, commandParametersLengthTransferObject,
					commandParametersSideTransferObject, massWriter);
			
			// The same cached objects receive the autoboost fields after the arrow-key fields.
			// Both parts are filled in place and are therefore sent together by the single
			// doMassWrite below.
			writeAutoBoost(machineUnit, commandParametersLengthTransferObject, commandParametersSideTransferObject,
					massWriter);
		}
		
		// One write sends the command blocks for all units. Until this call, nothing filled in the
		// loop has reached the controller.
		massWriter.doMassWrite();
	}
	
	/**
	 * Public entry point for job parametrization. It delegates to writeAndTransferParameters and
	 * rethrows a ConnectivityException as a RegisterControllerException, while
	 * MelvelorBusinessException passes through unchanged.
	 */
	public void parametrize(final ModelElementAccess modelElementAccess,final JobMachineProperties jobMachinePropertiers, final IPrintUnitContainerFacade containerFacade, 
	 final IServiceExtendedControlFacade secFacade, final IControlParameterFacade controlParameterConfiguration, 
	 	final IGlobalControlServiceFacade globalControlServiceFacade, 
	 	final CompleteMeasurementNetwork completeMeasurementNetwork, 
		final SensorsWithValidParameterSets sensorsWithValidParameterSets)  throws MelvelorBusinessException, RegisterControllerException {
		try {
			this.writeAndTransferParameters(modelElementAccess, jobMachinePropertiers, containerFacade, 
					secFacade, controlParameterConfiguration, globalControlServiceFacade, completeMeasurementNetwork, 
					sensorsWithValidParameterSets);
		} catch (ConnectivityException e){
			throw new RegisterControllerException(e);
		}
	}
	
	/**
	 * Returns every channel to freshly created, unfilled transfer objects and rewrites the merger
	 * algorithm ids. It also replaces the cached command objects with new ones.
	 */
	public void unparametrize() throws ConnectivityException {
		this.initializeParameters();
	}
	
	/**
	 * Performs the same reset as unparametrize and then empties the command-object cache. Only
	 * initializeParameters fills that cache again.
	 */
	public void shutdown() throws ConnectivityException {
		this.initializeParameters();
		this.commandParametersTransferObjectMap.clear();
	}

	/**
	 * Picks the parameter-set number from the unit's direction and then resolves it for the unit's
	 * algorithm. For example, a unit whose reverting flag reads false is forward, so
	 * getControlParameterSetForward supplies the set number.
	 */
	private IParameterSet determineControlParameterset(final IControlParameterFacade controlParameterConfiguration, 
		final MachineUnit machineUnit, final RegisterControlConfigurationInter registerControlConfiguration){
		int controlParameterset;
		// Forward means the unit is not reverting. Only the set number depends on direction; the
		// algorithm id does not.
		final boolean forward = !machineUnit.getRevertingListenable().readAdmitNullValue().booleanValue();
		if(forward) {
			controlParameterset = registerControlConfiguration.getControlParameterSetForward();
		} else {
			controlParameterset = registerControlConfiguration.getControlParameterSetBackward();
		}
		logger.debug(machineUnit.getIndex() + " active:" + registerControlConfiguration.isActive() + ", direction:" + forward + ", set:" + controlParameterset);
		// The algorithm id is looked up per machine unit, so the length and side channels share it
		// and differ only in the configured set number.
		final AlgorithmID algorithmID = controlParameterConfiguration.getControlAlgorithmID(machineUnit.getIndex());
		final IParameterSet controlParameterSet = controlParameterConfiguration.getControlParameterSet(machineUnit.getIndex(), algorithmID, controlParameterset);
		return controlParameterSet;
	}
	
	/**
	 * Writes all RTC parameters and transmits these to the RTC.
	 * TODO: Split me to smaller parts for every parameter object
	 * Let here only the coordination bestween all parameter classes
	 * @param modelElementAccess
	 * @param jobMachineProperties
	 * @param containerFacade
	 * @param secFacade
	 * @param controlParameterConfiguration
	 * @param globalControlServiceFacade
	 * @param completeMeasurementNetwork
	 * @param sensorsWithValidParameterSets
	 * @throws MelvelorBusinessException
	 * @throws ConnectivityException
	 */
	private void writeAndTransferParameters(final ModelElementAccess modelElementAccess,final JobMachineProperties jobMachineProperties, final IPrintUnitContainerFacade containerFacade, 
			final IServiceExtendedControlFacade secFacade, final IControlParameterFacade controlParameterConfiguration, 
			final IGlobalControlServiceFacade globalControlServiceFacade,
			final CompleteMeasurementNetwork completeMeasurementNetwork,
			final SensorsWithValidParameterSets sensorsWithValidParameterSets
			) throws MelvelorBusinessException, ConnectivityException {
		// A single MassWriter collects the blocks of all print units, so the controller receives
		// the whole parametrization in one doMassWrite at the end.
		final MassWriter massWriter = this.writeService.newMassWriter();
		final ChannelViewFactory channelFactory = new ChannelViewFactory();
		// Stays false up to and including the fix-colour unit and becomes true after it. Units
		// after the fix-colour unit in iteration order therefore get a length view built with
		// true.
		boolean behindFixColor = false;
		// Only active print units are visited, and their order decides which units count as behind
		// the fix-colour unit.
		for (IPrintUnitFacade printUnitFacade : containerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
			logger.debug("parametrize print unit:" + printUnitFacade.getIndex() + ", activeAndControlled:" + printUnitFacade.isActiveAndControlled());
			// Service parameters for this print unit, shared by the length and side views and by
			// the register-control writer.
			final ControlServiceParameter controllerParameter = secFacade.getControlServiceParameters(printUnitFacade.getIndex());
			// Used only to choose the direction-dependent parameter set for the two channels
			// below.
			final MachineUnit machineUnit = this.machineUnitToPrintUnitMapper.getMachineUnit(printUnitFacade);
			
			//determine control parameterSet to figure out algorithm parameter
			final IParameterSet controlParameterSetLength = determineControlParameterset(controlParameterConfiguration, machineUnit, 
					printUnitFacade.getConfigurationLength().getRegisterControlConfiguration());
			// Only the length view receives behindFixColor. The side factory method takes the
			// facades in a different argument order, so each call follows its own signature.
			final PrintUnitChannelView channelLengthView = channelFactory.createChannelLengthView(containerFacade, controlParameterSetLength, this.markDeviationConstants, printUnitFacade, 
					controllerParameter, globalControlServiceFacade, controlParameterConfiguration, behindFixColor);
			
			// The RTC channel index is derived from the print unit's index, and the length and
			// side channels of one unit map to different indices.
			final int rtcChannelIndexLength = CuChannel.FromCuIndex(CuChannelId.LENGTH, printUnitFacade.getIndex()).getRtcChannelIndex();
			final IParameterSet controlParameterSetSide = determineControlParameterset(controlParameterConfiguration, machineUnit, 
					printUnitFacade.getConfigurationSide().getRegisterControlConfiguration());
			final PrintUnitChannelView channelSideView = channelFactory.createChannelSideView(containerFacade, controlParameterSetSide, this.markDeviationConstants, printUnitFacade, 
					controllerParameter, controlParameterConfiguration, globalControlServiceFacade);
			final int rtcChannelIndexSide = CuChannel.FromCuIndex(CuChannelId.SIDE, printUnitFacade.getIndex()).getRtcChannelIndex();
			// Logs the names of the resolved parameter sets for both channels, which helps to
			// check the forward and backward choice.
			logger.debug(printUnitFacade.getIndex() + " set:" + controlParameterSetLength.getName());
			logger.debug(printUnitFacade.getIndex() + " set:" + controlParameterSetSide.getName());
			
			// Command parameters are written for both channels of every active unit, whether or
			// not it is controlled, using the cached objects filled in place.
			writeCommandParameters(rtcChannelIndexLength, channelLengthView, 
					massWriter);
			
			writeCommandParameters(rtcChannelIndexSide, channelSideView, 
					massWriter);
			
			
			
			// Unlike the command blocks, the merger block is a new transfer object on every call.
			// It is filled from the channel view and queued in the shared batch.
			final MotorCommandMergerParametersTransferObject commandMergerParameterTransferObject = this.writeService.newWriteVariable(MotorCommandMergerParametersTransferObject.class, 
					motorCommandMergeParametersVariableNameSuffix, new int[]{rtcChannelIndexLength});
			writeTransferObject(commandMergerParameterTransferObject, channelLengthView);
			massWriter.addToMassWriter(commandMergerParameterTransferObject);
			
			
			// Same merger handling for the side channel, using the side view and the side channel
			// index.
			final MotorCommandMergerParametersTransferObject commandMergerParameterTransferObjectSide = this.writeService.newWriteVariable(MotorCommandMergerParametersTransferObject.class, 
					motorCommandMergeParametersVariableNameSuffix, new int[]{rtcChannelIndexSide});
			writeTransferObject(commandMergerParameterTransferObjectSide, channelSideView);
			massWriter.addToMassWriter(commandMergerParameterTransferObjectSide);
			
			//TODO: move me to a factory
			if(printUnitFacade.isActiveAndControlled()){
				//Einige hier definierte Parameter beziehen sich auf formatabängige Werte. Daher laden wir diese hier.
				final FormatSizeMetricUnits formatSize = modelElementAccess.getInstanceAccessForModelElement(FormatSizeMetricUnits.class).getInstanceByKey(printUnitFacade).getValue();
				
				// This supply object feeds three things: the master-sensor encoder check, the
				// cylinder reference sensor, and the adapter block of both channels.
				final SupplyBySensorsPerMachineComponent supplyBySensors = completeMeasurementNetwork.getSupplyBySensorsPerMachineComponent(printUnitFacade);
				
				//masterSensor auslesen und dessen Typ abfragen
				final boolean isSetPositionXEnabled = supplyBySensors.getMasterSensor().getConfiguration().getAbsoluteEncoderType() instanceof SensorConfiguration.K5868AbsoluteEncoder; 
				// isSetPositionXEnabled above is true only when the master sensor's absolute
				// encoder type is an instance of SensorConfiguration.K5868AbsoluteEncoder. It is
				// passed to the side channel only, while the length channel always gets false.
				final CylinderParameter cylinderParameter;
				// Cylinder/cylinder measurement enables the cylinder block. Without it, both
				// channels get a disabled cylinder parameter with all values set to zero.
				if(printUnitFacade.isCylinderCylinderMeasurement()){
					//Bei zylinder/zylinder messung reference benötigt
					final short sensorReferenceUnitPlcIndex = (short) (supplyBySensors.getReferenceSensorForCylinderCylinderMeasurement() == null ? 
							0 : supplyBySensors.getReferenceSensorForCylinderCylinderMeasurement().getPlcIndex());
					
					// The web length is measured from the fix-colour unit to this unit and is used
					// to express that distance in whole formats.
					final IPrintUnitFacade fixColorPrintUnitFacade = containerFacade.getFixColourPrintUnitFacade();
					final int webDistance = containerFacade.getCoveredWebLengthMm(fixColorPrintUnitFacade, printUnitFacade);
					// The last argument counts the whole formats in the web distance. For example,
					// 2500 mm over a 600 mm format gives 4. A format size of 0 mm yields 0 instead
					// of a division by zero, and a missing reference sensor yields PLC index 0.
					cylinderParameter = new CylinderParameter(true, sensorReferenceUnitPlcIndex, 
							formatSize.getSizeMicrometers(),
							formatSize.getSizeMillimeters() == 0 ? 0 : 
							(int)(webDistance / formatSize.getSizeMillimeters()));
					
				} else {
					//Standard für nicht aktive parameter
					cylinderParameter = new CylinderParameter(false, (short) 0, 0, 0);					
				}
								
				// The control block is created here and passed in, while writeChannelParameters
				// creates the other blocks of the channel itself.
				final RegisterControlParametersTransferObject lengthControlParametersTransferObject = this.writeService.newWriteVariable(RegisterControlParametersTransferObject.class, 
						controlParametersVariableName, new int[]{rtcChannelIndexLength});
				// The length channel always gets false for the position-X flag. Both channels
				// share the same cylinderParameter and the same required marks.
				writeChannelParameters(rtcChannelIndexLength, lengthControlParametersTransferObject, 
						channelLengthView, jobMachineProperties, containerFacade, massWriter, printUnitFacade, controllerParameter, supplyBySensors, sensorsWithValidParameterSets, 
						completeMeasurementNetwork.getParameterLookupForControlUnit(printUnitFacade).getRequiredMarks(), formatSize, cylinderParameter, false);
				// TODO: Cylinder messung auch auf side durchgreifen lassen.
				final RegisterControlParametersTransferObject sideControlParametersTransferObject = this.writeService.newWriteVariable(RegisterControlParametersTransferObject.class, 
						controlParametersVariableName, new int[]{rtcChannelIndexSide});
				// Same block set for the side channel. Here isSetPositionXEnabled is passed
				// through from the master-sensor check.
				writeChannelParameters(rtcChannelIndexSide, sideControlParametersTransferObject, 
						channelSideView, jobMachineProperties, containerFacade, massWriter, printUnitFacade, controllerParameter, supplyBySensors, sensorsWithValidParameterSets, 
						completeMeasurementNetwork.getParameterLookupForControlUnit(printUnitFacade).getRequiredMarks(), formatSize, cylinderParameter, isSetPositionXEnabled);
				
				// Channel activity comes from the views, so a controlled print unit can still
				// report an inactive channel.
				logger.debug("parametrized channel:" + rtcChannelIndexLength + ", active:" + channelLengthView.isChannelActive() + "; channel:" + rtcChannelIndexSide + ", active:" + channelSideView.isChannelActive());
			}
			
			// Updated only after the unit has been fully processed, so the fix-colour unit itself
			// is still parametrized with behindFixColor false.
			if(printUnitFacade.isFixColour()){
				behindFixColor = true;
			}
		}
		
		// Sends the command, merger and channel blocks of all active print units in one write.
		massWriter.doMassWrite();
	}
	
	/**
	 * Creates and fills the channel, adapter, prevent and out-channel blocks for one RTC channel
	 * and queues them, together with the control block passed in, on mw. Nothing is sent here; the
	 * caller's doMassWrite does that.
	 */
	private void writeChannelParameters(final int rtcChannelIndex, final RegisterControlParametersTransferObject controlParametersTransferObject,
			final PrintUnitChannelView channelView, final JobMachineProperties jobMachineProperties, 
			final IPrintUnitContainerFacade containerFacade, final MassWriter mw, 
			final IPrintUnitFacade printUnitFacade, final ControlServiceParameter controllerParameter, 
			final SupplyBySensorsPerMachineComponent supplyBySensors, final SensorsWithValidParameterSets sensorsWithValidParameterSets, 
			final IRequiredMarks requiredMarks, final FormatSizeMetricUnits formatSize, final CylinderParameter cylinderParameter, final boolean isSetPositionXEnabled){
		final ChannelParametersTransferObject channelParametersTransferObjectLength = this.writeService.newWriteVariable(ChannelParametersTransferObject.class, 
				channelParametersVariableName, new int[]{rtcChannelIndex});
		// The channel block gets event definitions built from the view and the event constants,
		// plus format-dependent values from formatSize.
		writeTransferObject(channelParametersTransferObjectLength, jobMachineProperties, printUnitFacade, containerFacade, channelView, formatSize);
		mw.addToMassWriter(channelParametersTransferObjectLength);
		// Fills the control block that the caller created for this channel index before it is
		// queued.
		writeRegisterControlTransferObject(controlParametersTransferObject, jobMachineProperties, channelView, controllerParameter);
		mw.addToMassWriter(controlParametersTransferObject);
		
		// TODO: move me to a factory
		final AdapterSensorToRtcParametersTransferObject adapterSensorToRtcParametersTransferObjectLength = 
				this.writeService.newWriteVariable(AdapterSensorToRtcParametersTransferObject.class, 
				adapterSensorToRtcSuffix, new int[]{rtcChannelIndex});
		// The adapter block takes its measurand lookup indices from the constants read at
		// construction, along with the sensor supply, the required marks, the cylinder setup and
		// the position-X flag.
		AdapterSensorToRtcParametersWriter.writeTransferObject(adapterSensorToRtcParametersTransferObjectLength,
				channelView, this.measurandLookupIndexConstants, sensorsWithValidParameterSets, 
				supplyBySensors, requiredMarks, cylinderParameter, isSetPositionXEnabled);
		mw.addToMassWriter(adapterSensorToRtcParametersTransferObjectLength);
		
		// TODO: move me to a factory
		final PreventParametersTransferObject preventParametersTransferObjectLength = (PreventParametersTransferObject) this.writeService.newWriteVariable(PreventParametersTransferObject.class,
				preventParameters, new int[]{rtcChannelIndex});
		// The prevent block is filled only from the channel view.
		PreventControlParametersWriter.writeTransferObjekt(preventParametersTransferObjectLength, channelView);
		mw.addToMassWriter(preventParametersTransferObjectLength);
		
		// TODO: move me to a factory
		final OutChannelParametersTransferObject outChannelParametersTransferObjectLength = (OutChannelParametersTransferObject) this.writeService.newWriteVariable(OutChannelParametersTransferObject.class, outChannelParameters, new int[]{rtcChannelIndex});						
		// The out-channel block is likewise filled only from the channel view.
		OutChannelParametersWriter.write(outChannelParametersTransferObjectLength, channelView);
		mw.addToMassWriter(outChannelParametersTransferObjectLength);
	}
	
	/**
	 * Reuses the cached command object for this channel instead of creating one. The index must
	 * lie in 1..numberOfChannels, the range cached by initializeParameters.
	 */
	private void writeCommandParameters(final int rtcChannelIndex, final PrintUnitChannelView channelView, final MassWriter massWriter){
		final CommandParametersTransferObject commandParametersTransferObject = this.commandParametersTransferObjectMap.get(Integer.valueOf(rtcChannelIndex));
		CommandParametersWriter.write(channelView, commandParametersTransferObject);
		massWriter.addToMassWriter(commandParametersTransferObject);
	}
	
	private void writeInvertArrowKeysChannel(final CommandParametersTransferObject commandParametersTransferObject,
			final InvertArrowKeysChannel invertArrowKeysChannel,
			final MassWriter massWriter){
		// Fills the arrow-key part of the command object in place, so the object passed in carries
		// the change when it is queued.
		InvertArrowKeysWriter.writeTransferObject(invertArrowKeysChannel, 
				commandParametersTransferObject.getArrowKeys());
		massWriter.addToMassWriter(commandParametersTransferObject);
	}
	
	/**
	 * Looks up the per-unit setting and applies its length part and side part to the two channels'
	 * command objects.
	 */
	private void writeInvertArrowKeys(final MachineUnit machineUnit, Map<MachineUnit,InvertArrowKeys> invertArrowKeysMap,
			final CommandParametersTransferObject commandParametersLengthTransferObject,
			final CommandParametersTransferObject commandParametersSideTransferObject,
			final MassWriter massWriter) {

		// The lookup uses the MachineUnit object as its key, so the map's keys must match the
		// units returned by the repository.
		InvertArrowKeys invertArrowKeys = invertArrowKeysMap.get(machineUnit);
		
		writeInvertArrowKeysChannel(commandParametersLengthTransferObject, 
				invertArrowKeys.getLengthInvertArrowKeys(),
				massWriter);

		writeInvertArrowKeysChannel(commandParametersSideTransferObject, 
				invertArrowKeys.getSideInvertArrowKeys(),
				massWriter);
	}
	
	private void writeAutoBoostChannel(final CommandParametersTransferObject commandParametersTransferObject,
			final MotorConfiguration motorConfiguration,
			final MassWriter massWriter){
		// Fills only the autoboost part of the command object and leaves any arrow-key fields
		// written earlier in the same object unchanged.
		AutoboostWriter.writeTransferObject(motorConfiguration, 
				commandParametersTransferObject.getAutoboost());
		massWriter.addToMassWriter(commandParametersTransferObject);
	}
	
	/**
	 * Takes the motor configuration for each channel of the unit separately and copies it into the
	 * matching command object.
	 */
	private void writeAutoBoost(final MachineUnit machineUnit,
			final CommandParametersTransferObject commandParametersLengthTransferObject,
			final CommandParametersTransferObject commandParametersSideTransferObject,
			final MassWriter massWriter){
		writeAutoBoostChannel(commandParametersLengthTransferObject, 
				this.motorConfigurations.getMotorConfigurationLength(machineUnit.getIndex()),
				massWriter);
		writeAutoBoostChannel(commandParametersSideTransferObject, 
				this.motorConfigurations.getMotorConfigurationSide(machineUnit.getIndex()),
				massWriter);
	}
	
	/**
	 * Writes and transfers the algorithm-id to the motor
	 * command merger parameters for the unparametrized state.
	 * @throws ConnectivityException 
	 */
	private void initializeMergerParameters() throws ConnectivityException{
		// Uses its own batch, separate from the reset batch in initializeParameters, and iterates
		// over all repository units rather than the installed count.
		final MassWriter mw = this.writeService.newMassWriter();
		for (final MachineUnit machineUnit : this.machineUnitRepository.getAllMachineUnits()) {
			final AlgorithmID algorithmID = this.controlParameterFacade.getControlAlgorithmID(machineUnit.getIndex());
			
			final int rtcChannelIndexLength = CuChannel.FromCuIndex(CuChannelId.LENGTH, machineUnit.getIndex()).getRtcChannelIndex();
			// The length and side channels each take their algorithm id through their own delegate
			// built from the same unit-wide AlgorithmID.
			final AlgorithmIDLengthDelegate algorithmDelegate = new AlgorithmIDLengthDelegate(algorithmID);
			
			final MotorCommandMergerParametersTransferObject commandMergerParameterTransferObject = this.writeService.newWriteVariable(MotorCommandMergerParametersTransferObject.class, 
					motorCommandMergeParametersVariableNameSuffix, new int[]{rtcChannelIndexLength});
			// Writes only the unparametrized-state content, meaning the channel's algorithm id,
			// into a fresh merger object.
			MotorCommandMergerParameterWriter.writeTransferObjectForUnparametizedState(
					algorithmDelegate.getLengthAlgorithmID(), 
					commandMergerParameterTransferObject);
			mw.addToMassWriter(commandMergerParameterTransferObject);
			
			final int rtcChannelIndexSide = CuChannel.FromCuIndex(CuChannelId.SIDE, machineUnit.getIndex()).getRtcChannelIndex();
			final AlgorithmIDSideDelegate algorithmDelegateSide = new AlgorithmIDSideDelegate(algorithmID);
			
			final MotorCommandMergerParametersTransferObject commandMergerParameterTransferObjectSide = this.writeService.newWriteVariable(MotorCommandMergerParametersTransferObject.class, 
					motorCommandMergeParametersVariableNameSuffix, new int[]{rtcChannelIndexSide});
			MotorCommandMergerParameterWriter.writeTransferObjectForUnparametizedState(
					algorithmDelegateSide.getSideAlgorithmID(), 
					commandMergerParameterTransferObjectSide);
			mw.addToMassWriter(commandMergerParameterTransferObjectSide);
		}
		
		// Sends the merger blocks for all units in one write.
		mw.doMassWrite();
	}
	
	/**
	 * Resets every channel from 1 to numberOfChannels by queuing freshly created transfer objects
	 * for all seven block names. Only the command objects are kept, in the cache that is cleared
	 * first so that old objects do not survive.
	 */
	private void initializeParameters() throws ConnectivityException{
		this.commandParametersTransferObjectMap.clear();
		final MassWriter mw = this.writeService.newMassWriter();
		// The loop is 1-based and inclusive. With numberOfChannels equal to 4, channels 1, 2, 3
		// and 4 are reset and cached.
		for (int channel = 1; channel <= this.numberOfChannels; channel++) {
			final CommandParametersTransferObject commandParametersTransferObject = this.writeService.newWriteVariable(CommandParametersTransferObject.class, 
					externalCommandParametersVariableName, new int[]{channel});
			// Each fresh command object is both cached for configure and writeCommandParameters
			// and queued, so that it is sent as part of the reset.
			this.commandParametersTransferObjectMap.put(Integer.valueOf(channel), commandParametersTransferObject);
			mw.addToMassWriter(commandParametersTransferObject);
			//TODO hier sinnvolle Defaultwerte belegen (sonst bleiben die vom Register initialisierten Werte unverändert)
			mw.addToMassWriter(this.writeService.newWriteVariable(ChannelParametersTransferObject.class, 
					channelParametersVariableName, new int[]{channel}));
			mw.addToMassWriter(this.writeService.newWriteVariable(RegisterControlParametersTransferObject.class, 
					controlParametersVariableName, new int[]{channel}));
			mw.addToMassWriter(this.writeService.newWriteVariable(MotorCommandMergerParametersTransferObject.class, 
					motorCommandMergeParametersVariableNameSuffix, new int[]{channel}));
			mw.addToMassWriter(this.writeService.newWriteVariable(AdapterSensorToRtcParametersTransferObject.class, 
					adapterSensorToRtcSuffix, new int[]{channel}));
			mw.addToMassWriter(this.writeService.newWriteVariable(PreventParametersTransferObject.class, 
					preventParameters, new int[]{channel}));			
			mw.addToMassWriter(this.writeService.newWriteVariable(OutChannelParametersTransferObject.class,
					outChannelParameters, new int[]{channel}));
		}
		
		// This write includes blank merger blocks for every channel.
		mw.doMassWrite();

		// Runs after the reset batch has been written, so the merger blocks carrying algorithm ids
		// are the last values written to those variables.
		this.initializeMergerParameters();
	}
	
	private void writeTransferObject(final ChannelParametersTransferObject transferObject,
		final JobMachineProperties machine, final IPrintUnitFacade puFacade, final IPrintUnitContainerFacade puContainerFacade, 
		final PrintUnitChannelView channelView, final FormatSizeMetricUnits formatSize){
		// The event definitions are built first from the view, the event constants, the machine
		// properties and the print unit, and are then handed to the channel writer together with
		// the format size.
		ChannelParametersWriter.writeTransferObject(createEventDefinitionsParameter(channelView, this.eventConstants, machine, puFacade),
				channelView, machine, puContainerFacade, puFacade, formatSize, transferObject);
	}
	
	private void writeRegisterControlTransferObject(final RegisterControlParametersTransferObject transferObject,
		final JobMachineProperties machineFacade, final PrintUnitChannelView channelView, final ControlServiceParameter controllerParameter){
		// Combines the algorithm constants read at construction with the machine properties, the
		// view and the service parameters.
		RegisterControlParametersWriter.writeTransferObject(this.algorithmConstants, machineFacade, channelView, transferObject, controllerParameter);
	}
	
	private void writeTransferObject(final MotorCommandMergerParametersTransferObject transferObject,
			final PrintUnitChannelView channelView){
		// Used for the merger blocks of both channels during parametrize. The unparametrized state
		// uses writeTransferObjectForUnparametizedState instead.
		MotorCommandMergerParameterWriter.writeTransferObject(channelView, transferObject);
	}
	
	/**
	 * Assembles all event rules of one channel: acceleration ramps, low speed, splice, normal and
	 * event outlier limits, and three fixed processing entries.
	 */
	private static EventDefinitionsParameter createEventDefinitionsParameter(final PrintUnitChannelView channelView,
			final EventConstants eventConstants, final JobMachineProperties machineConfiguration, 
			final IPrintUnitFacade puFacade){
		// Positive and negative ramps read the same parameter suffixes under their own name
		// prefixes.
		final AccelerationThresholdParameter accelerationThtresholdParameter = createAccelerationThtresholdParameter(channelView
				, eventConstants, machineConfiguration);
		// Low-speed thresholds come from the print unit, not from the channel's algorithm
		// parameters.
		final LowSpeedThresholdParameter lowSpeedThresholdParameter = createLowSpeedThresholdParameter(puFacade.getLowSpeedThresholdParameters()
				, eventConstants);
		final SpliceParameter spliceParameter = createSpliceParameter(channelView, machineConfiguration, eventConstants);
		// IsEvent.NO and IsEvent.YES read the same two algorithm parameters from the view's normal
		// and event variants, which gives two independent outlier limits.
		final OutlierThresholdParameter outlierThresholdParameter = createOutlierThresholdParameter(PrintUnitChannelView.IsEvent.NO, channelView, eventConstants);
		final OutlierThresholdParameter outlierThresholdParameterEvent = createOutlierThresholdParameter(PrintUnitChannelView.IsEvent.YES, channelView, eventConstants);
		
		//TODO: implement me
		final EventProcessingParameter eventProcessingManualMotorCommand = new EventProcessingParameter(0x00, eventConstants.getDoNotProcess());
		//TODO: implement me
		final EventProcessingParameter eventProcessingExternalDisable = new EventProcessingParameter(0x00, eventConstants.getDoNotProcess());
		// Fixed to 0x00 and doNotProcess, the same values as the two entries above it.
		final EventProcessingParameter eventProcessingExternalSignalControllerDisable = new EventProcessingParameter(0x00, eventConstants.getDoNotProcess());

		// The argument order decides where each rule lands in EventDefinitionsParameter and must
		// match its constructor.
		return new EventDefinitionsParameter(accelerationThtresholdParameter, lowSpeedThresholdParameter, spliceParameter, 
				outlierThresholdParameter, outlierThresholdParameterEvent, eventProcessingManualMotorCommand, eventProcessingExternalDisable, eventProcessingExternalSignalControllerDisable);
	}
	
	/**
	 * A skip_err_lim of 0 turns the first processing value into doNotProcess; otherwise
	 * skip_err_del is used. For example, lim 3 and del 2 give processing (2, doNotProcess) and an
	 * outlier of 30, while lim 0 gives (doNotProcess, doNotProcess) and an outlier of 0.
	 */
	private static OutlierThresholdParameter createOutlierThresholdParameter(final PrintUnitChannelView.IsEvent isEvent, final PrintUnitChannelView channelView, final EventConstants eventConstants){
		final EventProcessingParameter eventProcessingParameter = new EventProcessingParameter(channelView.getControlAlgorithmParameter("skip_err_lim", isEvent).intValue() == 0 ? (int)eventConstants.getDoNotProcess() : channelView.getControlAlgorithmParameter("skip_err_del", isEvent).intValue(), eventConstants.getDoNotProcess());
		//in 1/10 mm
		final short measurandOutlier = ConvertInt.toINT16(channelView.getControlAlgorithmParameter("skip_err_lim", isEvent).intValue() * 10);
		// The second processing value is always doNotProcess, whatever the limit is.
		return new OutlierThresholdParameter(eventProcessingParameter, measurandOutlier);
	}
	
	/**
	 * Combines splice_dis and splice_cntl with the same rule as the acceleration ramps, and takes
	 * the automatic flag from the machine properties.
	 */
	private static SpliceParameter createSpliceParameter(final PrintUnitChannelView channelView,
			final JobMachineProperties machineConfiguration, final EventConstants eventConstants){
		final int disableControllerFormats = channelView.getControlAlgorithmParameter("splice_dis");
		final int useEventParametersFormats = channelView.getControlAlgorithmParameter("splice_cntl");
		
		final int effectiveUseEventParametersFormats;
		// With D standing for doNotProcess: if disable is D, the use value is kept; else if use is
		// D, the result is D; otherwise the two are added. For example, disable 2 and use 3 give
		// 5.
		if(disableControllerFormats == eventConstants.getDoNotProcess()){
			effectiveUseEventParametersFormats = useEventParametersFormats;
		} else if (useEventParametersFormats == eventConstants.getDoNotProcess()){
			effectiveUseEventParametersFormats = eventConstants.getDoNotProcess();
		} else {
			effectiveUseEventParametersFormats = disableControllerFormats + useEventParametersFormats;
		}
		
		
		final EventProcessingParameter eventProcessingParameter = new EventProcessingParameter(disableControllerFormats, effectiveUseEventParametersFormats);
		// Comes from the machine-wide properties, so every channel gets the same splice automatic
		// flag.
		final boolean spliceAutomatic = machineConfiguration.isRollenwechselAutomatik();
		return new SpliceParameter(eventProcessingParameter, spliceAutomatic);
	}

	/**
	 * The processing entry is fixed to 0x00 and doNotProcess. Only the threshold and the
	 * hysteresis, both in mm per second, vary per print unit.
	 */
	private static LowSpeedThresholdParameter createLowSpeedThresholdParameter(final LowSpeedThresholdParameters lowSpeedThresholdParameters, final EventConstants eventConstants)
	{
		return  new LowSpeedThresholdParameter(new EventProcessingParameter(0x00, eventConstants.getDoNotProcess()), 
				lowSpeedThresholdParameters.getThresholdMmPerSec(), lowSpeedThresholdParameters.getHysteresisMmPerSec());
	}
	
	/**
	 * Builds one parameter per ramp direction and bundles them, positive first and negative
	 * second.
	 */
	private static AccelerationThresholdParameter createAccelerationThtresholdParameter(final PrintUnitChannelView channelView, final EventConstants eventConstants,
			final JobMachineProperties machineConfiguration){
		final AccelerationParameter accelerationPositiveRamp = createAccelerationParameter(Acceleration.POS, channelView, eventConstants, machineConfiguration);
		final AccelerationParameter accelerationNegativeRamp = createAccelerationParameter(Acceleration.NEG, channelView, eventConstants, machineConfiguration);
		
		return new AccelerationThresholdParameter(accelerationPositiveRamp, accelerationNegativeRamp);
	}
	
	/**
	 * Reads four parameters named by getParameterName for the given ramp, combines disable and use
	 * formats as in createSpliceParameter, and derives a signed acceleration limit and a speed
	 * limit.
	 */
	private static AccelerationParameter createAccelerationParameter(Acceleration acceleration, final PrintUnitChannelView channelView, 
			final EventConstants eventConstants, final JobMachineProperties machineConfiguration){
		final int disableControllerFormats = channelView.getControlAlgorithmParameter(getParameterName("disable_controller", acceleration));
		final int useEventParametersFormats = channelView.getControlAlgorithmParameter(getParameterName("use_event_parameters", acceleration));
		
		final int effectiveUseEventParametersFormats;
		if(disableControllerFormats == eventConstants.getDoNotProcess()){
			effectiveUseEventParametersFormats = useEventParametersFormats;
		} else if (useEventParametersFormats == eventConstants.getDoNotProcess()){
			effectiveUseEventParametersFormats = eventConstants.getDoNotProcess();
		} else {
			effectiveUseEventParametersFormats = disableControllerFormats + useEventParametersFormats;
		}
		
		final EventProcessingParameter eventProcessingParameter = new EventProcessingParameter(disableControllerFormats, effectiveUseEventParametersFormats);

		final int minimumDeltaSpeed = channelView.getControlAlgorithmParameter(getParameterName("minimum_delta_speed", acceleration));
		final int minimumDeltaTime = channelView.getControlAlgorithmParameter(getParameterName("minimum_delta_time", acceleration));
		// Integer arithmetic that truncates before abs is applied. For example, speed 120 and time
		// 2 give 120000 / 120 = 1000. A minimum_delta_time of 0 makes the division throw
		// ArithmeticException.
		final short minimumAcceleration = ConvertInt.toINT16(Math.abs(1000*minimumDeltaSpeed/(minimumDeltaTime*60)));
		final short accelLimit;
		//negative ramp uses the negated limit
		if(acceleration == Acceleration.POS){
			// The positive ramp keeps the magnitude as it is, while the negative branch below
			// negates it.
			accelLimit = minimumAcceleration;
		} else {
			accelLimit = (short) -minimumAcceleration;
		}
		// Integer arithmetic as well. For example, a speed_upper_limit of 300 gives 300000 / 60 =
		// 5000.
		final short speedUpperLimit = ConvertInt.toINT16(channelView.getControlAlgorithmParameter(getParameterName("speed_upper_limit", acceleration)) * 1000 / 60);
		
		// The automatic flag comes from the machine properties, so both ramps of every channel get
		// the same value.
		final boolean accelAutomatic = machineConfiguration.isBeschleunigungsAutomatik();
		return new AccelerationParameter(eventProcessingParameter, accelLimit, speedUpperLimit, accelAutomatic);
	}
	
	/**
	 * Builds the algorithm parameter name for one ramp. For example, Acceleration.NEG with
	 * "minimum_delta_time" gives "accel_neg_minimum_delta_time"; any value other than POS selects
	 * the neg prefix.
	 */
	private static String getParameterName(final String parameterSpecifier, Acceleration acceleration){
		StringBuffer buf = new StringBuffer();
		
		if(acceleration == Acceleration.POS){
			buf.append("accel_pos_");
		} else {
			buf.append("accel_neg_");
		}
		
		buf.append(parameterSpecifier);
		
		return buf.toString();
	}
}
