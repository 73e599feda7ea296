/*
 * Builds and holds the command objects for the register control units of the real-time control
 * channels, one for each pair of channels, and drives their life cycle. The constructor creates a
 * ControlUnitCommandsImpl for each unit. All units share one measurand selection state model and
 * one thread pool for measurand selection transfers. parametrize configures each controlled print
 * unit from the job context, hooks the shared model's listeners onto the length and side channel
 * feedback, and queues initial writes. sendInitialCommands runs the default measurand selections
 * and flushes that queue, while unparametrize removes the listeners and empties the queue; the
 * getters expose units that report themselves active.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannel;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannelId;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.constants.CommandConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.measurandselection.MeasurandSelectionCommandsImpl;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.measurandselection.MeasurandSelectionStateModel;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.CommandsTransferObjectFactory;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.ChannelFeedbackManager;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.constants.ArrowKeysModeConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.constants.MeasurandSelectionConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.measurand.ChannelMeasurand;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.domain.config.MotorConfiguration;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.PrintUnitMeasurandSelection;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.api.PrintUnitRegisterControlEntity;
import de.melvelor.register.machine.component.common.commandwriters.CommandException;
import de.melvelor.register.machine.component.common.commandwriters.CommandWriter;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.register.commands.ChannelCommands;
import de.melvelor.register.machine.processor.api.register.commands.ControlUnitCommands;
import de.melvelor.register.machine.processor.api.register.commands.DistanceDirection;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandSelectionMode;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.modeladministration.instance.InstanceAccess;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

public class CommandDelegate {

	private final static Logger logger = org.apache.log4j.Logger.getLogger(CommandDelegate.class);
	
	private final WriteService writeService;
	/**
	 * Keyed by control unit index. Because this is a TreeMap, values() walks the units in
	 * ascending index, which sets the order in which sendInitialCommands, unparametrize and
	 * getAllControlUnitCommands visit them.
	 */
	private final SortedMap<Integer, ControlUnitCommandsImpl> controlUnitCommandsMap = new TreeMap<>();
	
	/**
	 * Every thread from this factory gets the same name, so threads of the pool cannot be told
	 * apart by name in logs or thread dumps.
	 */
	private final ThreadFactory commandsThreadFactory = new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			return new Thread(runnable, "MeasurandSelectionCommands-TransferExecutor");
		}
	};
	/**
	 * A cached pool creates threads on demand and reuses idle ones; this single pool is handed to
	 * every MeasurandSelectionCommandsImpl built in the constructor.
	 */
	private final ExecutorService commandsExecutorService = Executors.newCachedThreadPool(commandsThreadFactory);
	private final CommandConstants commandConstants;
	private final ArrowKeysModeConstants arrowKeysModeConstants;
	private final de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.ChannelFeedbackManager channelFeedbackManager;

	/**
	 * One instance is shared by all control units. Its length and side listeners are the same
	 * objects for every unit: parametrize registers them and unparametrize removes them.
	 */
	private final MeasurandSelectionStateModel measurandSelectionStateModel;

	private final CommandsTransferObjectFactory commandsFactory;
	private final IMotorConfigurationFacade motorConfigurations;

	/**
	 * Writes queued by parametrize for sendInitialCommands. Only unparametrize empties this list,
	 * so a second parametrize without an unparametrize in between appends to the entries already
	 * queued.
	 */
	private final List<CommandWriter> initialCommands = new ArrayList<>();

	public CommandDelegate(int numberOfChannels, WriteService writeService, ReadService readService, IMotorConfigurationFacade motorConfigurations,
			ChannelFeedbackManager channelFeedbackManager, ExecutorService channelCommandsExecutorService, ExceptionHandler exceptionHandler, MeasurandSelectionConstants measurandSelectionConstants,
			CommandConstants commandConstants, ArrowKeysModeConstants arrowKeysModeConstants, int placeCommandsTriggerTimeDelayMs) {
		this.motorConfigurations = motorConfigurations;
		this.commandConstants = commandConstants;
		this.arrowKeysModeConstants = arrowKeysModeConstants;
		measurandSelectionStateModel = new MeasurandSelectionStateModel(measurandSelectionConstants.getAutomatically());
		this.channelFeedbackManager = channelFeedbackManager;

		this.writeService = writeService;
		commandsFactory = new CommandsTransferObjectFactory(writeService);
		// Two channels make one control unit, so the unit index is the channel counter halved.
		// With 6 channels, i runs 0, 2, 4, giving units 0, 1, 2; an odd count such as 5 also
		// yields three units.
		for(int i=0; i<numberOfChannels; i+=2) {
			int controlUnitIndex = i/2;
			MeasurandSelectionCommandsImpl msc = new MeasurandSelectionCommandsImpl(controlUnitIndex, writeService, measurandSelectionStateModel, measurandSelectionConstants, commandsExecutorService);
			controlUnitCommandsMap.put(controlUnitIndex, new ControlUnitCommandsImpl(writeService, readService, commandConstants, controlUnitIndex, msc, channelFeedbackManager,
					channelCommandsExecutorService, exceptionHandler, placeCommandsTriggerTimeDelayMs));
		}
	}

	/**
	 * Maps the job's print unit mode onto the machine-side mode of the same name. Any constant not
	 * listed falls through the default branch and keeps the UNKNOWN start value.
	 */
	private MeasurandSelectionMode convertMeasurandSelectionMode(PrintUnitMeasurandSelection printUnitMeasurandSelectionMode) {
		MeasurandSelectionMode measurandSelectionMode = MeasurandSelectionMode.UNKNOWN;
		switch(printUnitMeasurandSelectionMode) {
		case SEQUENTIAL: measurandSelectionMode = MeasurandSelectionMode.SEQUENTIAL; break;
		case FIX: measurandSelectionMode = MeasurandSelectionMode.FIX; break;
		case AUTOMATICALLY: measurandSelectionMode = MeasurandSelectionMode.AUTOMATICALLY; break;
		case UNKNOWN: measurandSelectionMode = MeasurandSelectionMode.UNKNOWN; break;
		default: break;
		}
		return measurandSelectionMode;
	}

	/**
	 * Decodes the service parameter's mark movement code: 0 means both directions, 1 positive and
	 * 2 negative. Any other value, for example 3, throws IllegalArgumentException and so aborts
	 * parametrize at that print unit.
	 */
	private DistanceDirection getMarkMovementDirections(int directions) {
		DistanceDirection distanceDirections;
		if(directions == 0) {
			distanceDirections = DistanceDirection.PositiveAndNegative;
		}
		else if(directions == 1) {
			distanceDirections = DistanceDirection.Positiv;
		}
		else if(directions == 2) {
			distanceDirections = DistanceDirection.Negativ;
		}
		else {
			throw new IllegalArgumentException("Value " + directions + " invalid for " + DistanceDirection.class.getSimpleName() + ".");
		}
		return distanceDirections;
	}

	/**
	 * Resets the shared measurand model, then handles each controlled print unit in turn. For each
	 * unit it gathers tuning factors, measurement support flags, active flags, motor speeds and
	 * factors, the format size, mark movement settings and encoder capability, and hands them to
	 * that unit's commands. It then wires the feedback listeners and queues the initial writes.
	 * There is no rollback, so an exception leaves earlier units already configured and their
	 * writes queued.
	 */
	public void parametrize(IServiceExtendedControlFacade serviceExtendedControlFacade, IJobContext jobContext, CompleteMeasurementNetwork completeMeasurementNetwork) throws MachineException, ConnectivityException {
		// Cleared before the listeners are attached again in the loop below.
		measurandSelectionStateModel.clearMeasurandModeModel();

		//format size is taken from the fix colour print unit
		IPrintUnitFacade masterUnit = jobContext.getPrintUnitContainerFacade().getFixColourPrintUnitFacade();
		@SuppressWarnings("unchecked")
		InstanceAccess<FormatSizeMetricUnits> instanceAccess = jobContext.getModelElementAccess().getInstanceAccessForModelElement(FormatSizeMetricUnits.class);
		// This one format size in millimetres is passed to every controlled unit in the loop
		// below.
		double formatMM = instanceAccess.getInstanceByKey(masterUnit).getValue().getSizeMillimeters();

		for(IPrintUnitFacade puFacade : jobContext.getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.CONTROLLED)) {
			logger.debug("parametrizing commanDelegate for printUnit:"+puFacade.getIndex());
			// The print unit index doubles as the control unit index. CuChannel turns it into the
			// real-time channel numbers of the unit's length and side channels, which are used for
			// the feedback lookup and to address the queued writes.
			int lengthIndex = CuChannel.FromCuIndex(CuChannelId.LENGTH, puFacade.getIndex()).getRtcChannelIndex();
			int sideIndex = CuChannel.FromCuIndex(CuChannelId.SIDE, puFacade.getIndex()).getRtcChannelIndex();

			PrintUnitRegisterControlEntity rcLengthEntity = puFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity();
			PrintUnitRegisterControlEntity rcSideEntity = puFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity();
			MotorConfiguration motorConfigLength = motorConfigurations.getMotorConfigurationLength(puFacade.getIndex());
			MotorConfiguration motorConfigSide = motorConfigurations.getMotorConfigurationSide(puFacade.getIndex());
			ControlServiceParameter controlServiceParameter = serviceExtendedControlFacade.getControlServiceParameters(puFacade.getIndex());
			SupplyBySensorsPerMachineComponent supplyBySensors = completeMeasurementNetwork.getSupplyBySensorsPerMachineComponent(puFacade);
			SensorConfiguration.AbsoluteEncoderType type = supplyBySensors.getMasterSensor().getConfiguration().getAbsoluteEncoderType();
			//Set reference position X is only enabled for K5868 and linear absolute encoders
			boolean isSetReferencePositionXEnabled =  (type instanceof SensorConfiguration.K5868AbsoluteEncoder) || (type instanceof SensorConfiguration.LinearAbsoluteEncoder);

			// The print unit index must be a key created by the constructor, that is, below half
			// the channel count rounded up.
			ControlUnitCommandsImpl commands = controlUnitCommandsMap.get(puFacade.getIndex());
			commands.parametrize(convertMeasurandSelectionMode(puFacade.getDefaultMeasurandSelectionMode()),
								rcLengthEntity.getControlTuningFactorItem().getValueListenable().readAdmitNullValue(),
								rcSideEntity.getControlTuningFactorItem().getValueListenable().readAdmitNullValue(),
								puFacade.getPrintUnitEntity().getMeasurementEntity().getAutomaticMeasurementSelectionItem().getValueListenable().readAdmitNullValue(),
								puFacade.getPrintUnitEntity().getFixMeasurementSupportedItem().getValueListenable().readAdmitNullValue(),
								puFacade.getPrintUnitEntity().getSeqMeasurementSupportedItem().getValueListenable().readAdmitNullValue(),
								rcLengthEntity.getIsActiveItem().getValueListenable().readAdmitNullValue(),
								rcSideEntity.getIsActiveItem().getValueListenable().readAdmitNullValue(),
								motorConfigLength.getBaseSpeed().getValue(),
								motorConfigLength.getControlFactorSlow().getValue(),
								motorConfigLength.getControlFactorFast().getValue(),
								motorConfigSide.getBaseSpeed().getValue(),
								motorConfigSide.getControlFactorSlow().getValue(),
								motorConfigSide.getControlFactorFast().getValue(),
								formatMM,
								getMarkMovementDirections(controlServiceParameter.getMarkMovementDirection()),
								controlServiceParameter.isFastMarkMovement(),
								isSetReferencePositionXEnabled );

			// The shared model receives measurand updates from the length channel of every
			// controlled unit through this single listener object.
			Listenable<ChannelMeasurand> lengthChannelMeasurandListenable = channelFeedbackManager.getChannelFeedback(lengthIndex).getChannelMeasurandListenable();
			lengthChannelMeasurandListenable.addListener(measurandSelectionStateModel.getLengthChannelMeasurandListener());

			Listenable<ChannelMeasurand> sideChannelMeasurandListenable = channelFeedbackManager.getChannelFeedback(sideIndex).getChannelMeasurandListenable();
			sideChannelMeasurandListenable.addListener(measurandSelectionStateModel.getSideChannelMeasurandListener());

			//initialize channels
			initialCommands.add(new CommandWriter(writeService,  commandsFactory.setValue(lengthIndex, commandConstants.getSetValueTransferAbsolute(),
					(short)(rcLengthEntity.getSetValueFixItem().getValueListenable().readAdmitNullValue().doubleValue()*1000),
					(short)(rcLengthEntity.getSetValueSeqItem().getValueListenable().readAdmitNullValue().doubleValue()*1000), false)));

			initialCommands.add(new CommandWriter(writeService,  commandsFactory.setValue(sideIndex, commandConstants.getSetValueTransferAbsolute(),
					(short)(rcSideEntity.getSetValueFixItem().getValueListenable().readAdmitNullValue().doubleValue()*1000),
					(short)(rcSideEntity.getSetValueSeqItem().getValueListenable().readAdmitNullValue().doubleValue()*1000), false)));

			// The insetter level is written as an absolute value truncated to short, with zero as
			// the second value.
			initialCommands.add(new CommandWriter(writeService,  commandsFactory.insetterLevel(lengthIndex, commandConstants.getInsetterLevelAbsolute(),
					rcLengthEntity.getInsetterLevelItem().getValueListenable().readAdmitNullValue().shortValue(), (short)0)));

			initialCommands.add(new CommandWriter(writeService,  commandsFactory.insetterLevel(sideIndex, commandConstants.getInsetterLevelAbsolute(),
					rcSideEntity.getInsetterLevelItem().getValueListenable().readAdmitNullValue().shortValue(), (short)0)));

			// One writer carries the arrow keys mode for both channels of the unit, so both go out
			// in a single write.
			initialCommands.add(new CommandWriter(writeService,
					commandsFactory.arrowKeysMode(lengthIndex, arrowKeysModeConstants.getSetValueCmdMode()),
					commandsFactory.arrowKeysMode(sideIndex, arrowKeysModeConstants.getSetValueCmdMode())));

			// For each unit, the queue ends with disableController(..., true) on both channels,
			// after its set values, insetter levels and arrow keys mode.
			initialCommands.add(new CommandWriter(writeService,
					commandsFactory.disableController(lengthIndex, true),
					commandsFactory.disableController(sideIndex, true)));
		}
	}

	/**
	 * Walks the units in ascending index and detaches the shared listeners only from units
	 * reporting active, then lets each of those units unparametrize itself. The queue of initial
	 * writes is cleared after the loop, so an exception thrown inside the loop leaves the queue
	 * filled.
	 */
	public void unparametrize() throws ConnectivityException, MachineException {
		for(ControlUnitCommandsImpl command : controlUnitCommandsMap.values()) {
			if(!command.isActive()) continue;

			int lengthIndex = CuChannel.FromCuIndex(CuChannelId.LENGTH, command.getControlUnitIndex()).getRtcChannelIndex();
			int sideIndex = CuChannel.FromCuIndex(CuChannelId.SIDE, command.getControlUnitIndex()).getRtcChannelIndex();

			Listenable<ChannelMeasurand> lengthChannelProcessDataListenable = channelFeedbackManager.getChannelFeedback(lengthIndex).getChannelMeasurandListenable();
			lengthChannelProcessDataListenable.removeListener(measurandSelectionStateModel.getLengthChannelMeasurandListener());

			Listenable<ChannelMeasurand> sideChannelProcessDataListenable = channelFeedbackManager.getChannelFeedback(sideIndex).getChannelMeasurandListenable();
			sideChannelProcessDataListenable.removeListener(measurandSelectionStateModel.getSideChannelMeasurandListener());
			command.unparametrize();
		}
		initialCommands.clear();
	}

	/**
	 * The default measurand selections of all active units run before any queued write. The queued
	 * writers then go out in the order parametrize added them, unit by unit. The queue is not
	 * cleared here, so calling this method again repeats every write.
	 */
	public void sendInitialCommands() throws CommandException, MachineException {
		for(ControlUnitCommandsImpl cuCmds : controlUnitCommandsMap.values()) {
			if(!cuCmds.isActive()) continue;
			//apply the default measurand selection of each active control unit
			cuCmds.getMeasurandSelectionCommands().getDefault().execute();
		}
		for(CommandWriter cw : initialCommands) {
			cw.writeCommand();
		}
	}

	/**
	 * Returns null for an inactive unit. The index must exist in the map built by the constructor.
	 */
	public ControlUnitCommands getCommands(int controlUnitIndex) {
		ControlUnitCommandsImpl command = controlUnitCommandsMap.get(controlUnitIndex);
		return command.isActive() ? command : null;
	}

	/**
	 * Returns null when the unit is inactive, as getCommands does.
	 */
	public ChannelCommands getLengthChannelCommands(int controlUnitIndex) {
		ControlUnitCommandsImpl command = controlUnitCommandsMap.get(controlUnitIndex);
		return command.isActive() ? command.getLengthChannelCommands() : null;
	}

	/**
	 * Returns null when the unit is inactive, as getCommands does.
	 */
	public ChannelCommands getSideChannelCommands(int controlUnitIndex) {
		ControlUnitCommandsImpl command = controlUnitCommandsMap.get(controlUnitIndex);
		return command.isActive() ? command.getSideChannelCommands() : null;
	}

	/**
	 * Unlike the channel getters, this method makes no active check, so it returns the listenable
	 * for inactive units too.
	 */
	public Listenable<Integer> getLengthControlTuningFactorListenable(int controlUnitIndex) {
		ControlUnitCommandsImpl command = controlUnitCommandsMap.get(controlUnitIndex);
		return command.getLengthChannelCommands().getControlTuningFactorListenable();
	}

	/**
	 * Like the length variant, this method returns the listenable whether or not the unit is
	 * active.
	 */
	public Listenable<Integer> getSideControlTuningFactorListenable(int controlUnitIndex) {
		ControlUnitCommandsImpl command = controlUnitCommandsMap.get(controlUnitIndex);
		return command.getSideChannelCommands().getControlTuningFactorListenable();
	}

	/**
	 * Returns an iterator over a fresh list of the units that are active at call time, in
	 * ascending index. Later changes to the map or to a unit's active state are not reflected in
	 * it.
	 */
	public Iterator<ControlUnitCommands> getAllControlUnitCommands() {
		List<ControlUnitCommands> resultList = new ArrayList<ControlUnitCommands>();
		for(ControlUnitCommandsImpl cmds : controlUnitCommandsMap.values()) {
			if(cmds.isActive()) resultList.add(cmds);
		}
		return resultList.iterator();
	}
}
