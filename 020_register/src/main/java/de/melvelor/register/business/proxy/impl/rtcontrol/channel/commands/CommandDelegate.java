/*
 * Groups the commands of the register control units and drives their setup against the active
 * print units. The constructor builds one ControlUnitCommandsImpl per pair of channels and keeps
 * them in a TreeMap by control unit index. All of them share one MeasurandSelectionStateModel and
 * one cached thread pool. A session runs parametrize, then sendInitialCommands, then
 * unparametrize. parametrize configures each active controlled print unit, attaches the state
 * model's listeners to the channel feedback and queues start-up writes. sendInitialCommands
 * transmits those writes, and unparametrize detaches the listeners and empties the queue.
 * getCommands and the channel getters return null for a unit that is not active.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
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
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.PrintUnitMeasurandSelectionMode;
import de.melvelor.register.job.jobmachineunits.directions.RegisterControlConfiguration;
import de.melvelor.register.machine.component.common.commandwriters.CommandException;
import de.melvelor.register.machine.component.common.commandwriters.CommandWriter;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.register.commands.ChannelCommands;
import de.melvelor.register.machine.processor.api.register.commands.ControlUnitCommands;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandSelectionMode;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;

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

	private static final Logger logger = Logger.getLogger(CommandDelegate.class);

	private final WriteService writeService;

	/**
	 * Keyed by control unit index. A TreeMap is used so that unparametrize, sendInitialCommands
	 * and getAllControlUnitCommands walk the units in ascending index order. The map is filled
	 * once in the constructor and not changed afterwards.
	 */
	private final SortedMap<Integer, ControlUnitCommandsImpl> controlUnitCommandsMap = new TreeMap<Integer, ControlUnitCommandsImpl>();

	/**
	 * Every thread created by this factory carries the same name.
	 */
	private final ThreadFactory commandsThreadFactory = new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "MeasurandSelectionCommands-TransferExecutor");
		}
	};
	/**
	 * Cached pool handed to every MeasurandSelectionCommandsImpl built in the constructor; it
	 * creates threads on demand and reuses idle ones.
	 */
	private final ExecutorService commandsExecutorService = Executors.newCachedThreadPool(commandsThreadFactory);

	private final CommandConstants commandConstants;
	private final ArrowKeysModeConstants arrowKeysModeConstants;
	private final ChannelFeedbackManager channelFeedbackManager;
	private final MeasurandSelectionStateModel measurandSelectionStateModel;

	private final CommandsTransferObjectFactory commandsFactory;
	/**
	 * Start-up writes queued by parametrize and sent by sendInitialCommands. Only parametrize adds
	 * to this list and only unparametrize empties it, so calling parametrize twice without
	 * unparametrize in between queues every write a second time.
	 */
	private final List<CommandWriter> initialCommands = new ArrayList<CommandWriter>();

	public CommandDelegate(int numberOfChannels, WriteService writeService, ReadService readService,
			ChannelFeedbackManager channelFeedbackManager, ExecutorService channelCommandsExecutorService,
			MeasurandSelectionConstants measurandSelectionConstants, CommandConstants commandConstants,
			ArrowKeysModeConstants arrowKeysModeConstants, int placeCommandsTriggerTimeDelayMs) {
		this.commandConstants = commandConstants;
		this.arrowKeysModeConstants = arrowKeysModeConstants;
		// One state model serves all control units and is seeded with the constant for automatic
		// selection. parametrize clears it, and each unit registers with it.
		measurandSelectionStateModel = new MeasurandSelectionStateModel(measurandSelectionConstants.getAutomatically());
		this.channelFeedbackManager = channelFeedbackManager;
		this.writeService = writeService;
		commandsFactory = new CommandsTransferObjectFactory(writeService);
		// each control unit owns two channels (length and side)
		for (int i = 0; i < numberOfChannels; i += 2) {
			// Example: 6 channels give i = 0, 2, 4 and so control units 0, 1 and 2. An odd count
			// such as 5 still creates unit 2 for the last, unpaired channel.
			int controlUnitIndex = i / 2;
			MeasurandSelectionCommandsImpl msc = new MeasurandSelectionCommandsImpl(controlUnitIndex, writeService,
					measurandSelectionStateModel, measurandSelectionConstants, commandsExecutorService);
			controlUnitCommandsMap.put(controlUnitIndex, new ControlUnitCommandsImpl(writeService, readService,
					commandConstants, controlUnitIndex, msc, channelFeedbackManager, channelCommandsExecutorService,
					placeCommandsTriggerTimeDelayMs));
		}
	}

	/**
	 * Maps the job-side selection mode onto the machine-side constant of the same name. Any other
	 * value throws IllegalArgumentException, and a null argument throws NullPointerException at
	 * the first equals call.
	 */
	private MeasurandSelectionMode convertMeasurandSelectionMode(
			PrintUnitMeasurandSelectionMode printUnitMeasurandSelectionMode) {
		final MeasurandSelectionMode measurandSelectionMode;
		if (printUnitMeasurandSelectionMode.equals(PrintUnitMeasurandSelectionMode.FIX)) {
			measurandSelectionMode = MeasurandSelectionMode.FIX;
		} else if (printUnitMeasurandSelectionMode.equals(PrintUnitMeasurandSelectionMode.SEQUENTIAL)) {
			measurandSelectionMode = MeasurandSelectionMode.SEQUENTIAL;
		} else if (printUnitMeasurandSelectionMode.equals(PrintUnitMeasurandSelectionMode.AUTOMATICALLY)) {
			measurandSelectionMode = MeasurandSelectionMode.AUTOMATICALLY;
		} else if (printUnitMeasurandSelectionMode.equals(PrintUnitMeasurandSelectionMode.UNKNOWN)) {
			measurandSelectionMode = MeasurandSelectionMode.UNKNOWN;
		} else {
			throw new IllegalArgumentException(PrintUnitMeasurandSelectionMode.class.getSimpleName() + " "
					+ printUnitMeasurandSelectionMode + " unknown.");
		}
		return measurandSelectionMode;
	}

	/**
	 * Only print units the container reports as ACTIVE_CONTROLLED are handled. Each unit's index
	 * is used as the control unit index, so it must be a key created by the constructor; otherwise
	 * get returns null and the call on commands throws NullPointerException.
	 */
	public void parametrize(IPrintUnitContainerFacade containerFacade,
			CompleteMeasurementNetwork completeMeasurementNetwork) throws MachineException, ConnectivityException {
		// Cleared first so that state from an earlier setup does not mix with the units registered
		// below.
		measurandSelectionStateModel.clearMeasurandModeModel();
		for (IPrintUnitFacade puFacade : containerFacade
				.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
			logger.debug("parametrizing commanDelegate for printUnit:" + puFacade.getIndex());
			final int lengthIndex = CuChannel.FromCuIndex(CuChannelId.LENGTH, puFacade.getIndex()).getRtcChannelIndex();
			final int sideIndex = CuChannel.FromCuIndex(CuChannelId.SIDE, puFacade.getIndex()).getRtcChannelIndex();
			final RegisterControlConfiguration rcConfigLength = puFacade.getConfigurationLength()
					.getRegisterControlConfiguration();
			final RegisterControlConfiguration rcConfigSide = puFacade.getConfigurationSide()
					.getRegisterControlConfiguration();
			final SupplyBySensorsPerMachineComponent supplyBySensors = completeMeasurementNetwork
					.getSupplyBySensorsPerMachineComponent(puFacade);
			// Reference position X is enabled only when the master sensor's absolute encoder
			// configuration is a K5868AbsoluteEncoder.
			final boolean isSetReferencePositionXEnabled = supplyBySensors.getMasterSensor().getConfiguration()
					.getAbsoluteEncoderType() instanceof SensorConfiguration.K5868AbsoluteEncoder;
			final ControlUnitCommandsImpl commands = controlUnitCommandsMap.get(puFacade.getIndex());
			// Automatic measurand selection is offered only if the measuring method is not
			// WEB_WEB_2 and at least one of the two channels enables it. The default mode is taken
			// from the length configuration alone.
			commands.parametrize(
					convertMeasurandSelectionMode(rcConfigLength.getDefaultMeasurandSelectionMode()),
					rcConfigLength.getControlTuningFactor(), rcConfigSide.getControlTuningFactor(),
					!puFacade.getMeasuringMethodProperty().getMeasuringMethodListenable().readAdmitNullValue()
							.equals(MeasuringMethod.WEB_WEB_2)
							&& (rcConfigLength.isAutomaticMeasurandSelection()
							|| rcConfigSide.isAutomaticMeasurandSelection()),
					puFacade.isFixMeasurementSupported(), puFacade.isSeqMeasurementSupported(),
					rcConfigLength.isActive(), rcConfigSide.isActive(), isSetReferencePositionXEnabled);
			final NoParameterCommand setReferencePositionXLength = commands.getLengthChannelCommands()
					.getSetReferencePositionX();
			// Checked after commands.parametrize, so the enabled state set there decides whether
			// the command is executed right away.
			if (setReferencePositionXLength.getEnabledSupportedListenable().readAdmitNullValue()
					.equals(EnabledSupported.ENABLED)) {
				setReferencePositionXLength.execute();
			}
			final NoParameterCommand setReferencePositionXSide = commands.getSideChannelCommands()
					.getSetReferencePositionX();
			if (setReferencePositionXSide.getEnabledSupportedListenable().readAdmitNullValue()
					.equals(EnabledSupported.ENABLED)) {
				setReferencePositionXSide.execute();
			}
			final Listenable<ChannelMeasurand> lengthChannelMeasurandListenable = channelFeedbackManager
					.getChannelFeedback(lengthIndex).getChannelMeasurandListenable();
			// These listeners feed channel measurand changes into the shared state model;
			// unparametrize removes them through the same getters.
			lengthChannelMeasurandListenable.addListener(measurandSelectionStateModel
					.getLengthChannelMeasurandListener());
			final Listenable<ChannelMeasurand> sideChannelMeasurandListenable = channelFeedbackManager
					.getChannelFeedback(sideIndex).getChannelMeasurandListenable();
			sideChannelMeasurandListenable.addListener(measurandSelectionStateModel
					.getSideChannelMeasurandListener());
			// Set values are configured in millimetres and multiplied by 1000 before being
			// narrowed to short. For example, 1.5 mm becomes 1500, while 40 mm gives 40000, which
			// does not fit 16 bits and wraps to -25536.
			initialCommands
					.add(new CommandWriter(
							writeService,
							commandsFactory.setValue(lengthIndex, commandConstants.getSetValueTransferAbsolute(),
									(short) (rcConfigLength.getSetValues().getFixMm() * 1000),
									(short) (rcConfigLength.getSetValues().getSequentialMm() * 1000), false)));
			initialCommands
					.add(new CommandWriter(
							writeService,
							commandsFactory.setValue(sideIndex, commandConstants.getSetValueTransferAbsolute(),
									(short) (rcConfigSide.getSetValues().getFixMm() * 1000),
									(short) (rcConfigSide.getSetValues().getSequentialMm() * 1000), false)));
			// The insetter level is sent as an absolute value, narrowed to short, with 0 as the
			// second value.
			initialCommands
					.add(new CommandWriter(writeService, commandsFactory.insetterLevel(lengthIndex,
									commandConstants.getInsetterLevelAbsolute(),
									(short) rcConfigLength.getInsetterLevel().getValue(), (short) 0)));
			initialCommands
					.add(new CommandWriter(writeService, commandsFactory.insetterLevel(sideIndex,
									commandConstants.getInsetterLevelAbsolute(),
									(short) rcConfigSide.getInsetterLevel().getValue(), (short) 0)));
			// The arrow key mode and disableController writes pair the length and side channels in
			// one CommandWriter. The set value and insetter writes above use one writer per
			// channel.
			initialCommands
					.add(new CommandWriter(writeService, commandsFactory
							.arrowKeysMode(lengthIndex, arrowKeysModeConstants.getSetValueCmdMode()),
							commandsFactory
									.arrowKeysMode(sideIndex, arrowKeysModeConstants.getSetValueCmdMode())));
			initialCommands.add(new CommandWriter(writeService,
					commandsFactory.disableController(lengthIndex, true),
					commandsFactory.disableController(sideIndex, true)));
		}
	}

	/**
	 * Units that are not active are skipped. For every other unit the listeners attached in
	 * parametrize are removed before the unit resets itself. The queued start-up writes are
	 * dropped at the end.
	 */
	public void unparametrize() throws ConnectivityException, MachineException {
		for (ControlUnitCommandsImpl command : controlUnitCommandsMap.values()) {
			if (!command.isActive()) {
				continue;
			}
			final int lengthIndex = CuChannel.FromCuIndex(CuChannelId.LENGTH, command.getControlUnitIndex())
					.getRtcChannelIndex();
			final int sideIndex = CuChannel.FromCuIndex(CuChannelId.SIDE, command.getControlUnitIndex())
					.getRtcChannelIndex();
			final Listenable<ChannelMeasurand> lengthChannelProcessDataListenable = channelFeedbackManager
					.getChannelFeedback(lengthIndex).getChannelMeasurandListenable();
			lengthChannelProcessDataListenable.removeListener(measurandSelectionStateModel
					.getLengthChannelMeasurandListener());
			final Listenable<ChannelMeasurand> sideChannelProcessDataListenable = channelFeedbackManager
					.getChannelFeedback(sideIndex).getChannelMeasurandListenable();
			sideChannelProcessDataListenable.removeListener(measurandSelectionStateModel
					.getSideChannelMeasurandListener());
			// Leaves the unit inactive, so getCommands and the channel getters return null for it
			// afterwards.
			command.unparametrize();
		}
		initialCommands.clear();
	}

	/**
	 * The default measurand selection command of each active unit runs first. The queued writes
	 * then go out in the order parametrize added them. The first CommandException ends the loop
	 * and is rethrown as MachineException, so any later writes are not sent.
	 */
	public void sendInitialCommands() throws MachineException {
		for (ControlUnitCommandsImpl cuCmds : controlUnitCommandsMap.values()) {
			if (!cuCmds.isActive()) {
				continue;
			}
			cuCmds.getMeasurandSelectionCommands().getDefault().execute();
		}
		for (CommandWriter cw : initialCommands) {
			try {
				cw.writeCommand();
			} catch (CommandException e) {
				throw new MachineException(e);
			}
		}
	}

	/**
	 * Returns null when the unit is not active. For an index with no entry, get returns null and
	 * the isActive call throws NullPointerException.
	 */
	public ControlUnitCommands getCommands(final int controlUnitIndex) {
		ControlUnitCommandsImpl command = controlUnitCommandsMap.get(controlUnitIndex);
		return command.isActive() ? command : null;
	}

	/**
	 * Null for an inactive unit, as in getCommands.
	 */
	public ChannelCommands getLengthChannelCommands(final int controlUnitIndex) {
		ControlUnitCommandsImpl command = controlUnitCommandsMap.get(controlUnitIndex);
		return command.isActive() ? command.getLengthChannelCommands() : null;
	}

	/**
	 * Null for an inactive unit, as in getCommands.
	 */
	public ChannelCommands getSideChannelCommands(final int controlUnitIndex) {
		ControlUnitCommandsImpl command = controlUnitCommandsMap.get(controlUnitIndex);
		return command.isActive() ? command.getSideChannelCommands() : null;
	}

	/**
	 * Unlike the getters above, this returns the listenable whether or not the unit is active.
	 */
	public Listenable<Integer> getLengthControlTuningFactorListenable(final int controlUnitIndex) {
		ControlUnitCommandsImpl command = controlUnitCommandsMap.get(controlUnitIndex);
		return command.getLengthChannelCommands().getControlTuningFactorListenable();
	}

	/**
	 * Returned whether or not the unit is active.
	 */
	public Listenable<Integer> getSideControlTuningFactorListenable(final int controlUnitIndex) {
		ControlUnitCommandsImpl command = controlUnitCommandsMap.get(controlUnitIndex);
		return command.getSideChannelCommands().getControlTuningFactorListenable();
	}

	/**
	 * Builds a new list of the active units in ascending index order. Activity changes after the
	 * call do not affect the returned iterator.
	 */
	public Iterator<ControlUnitCommands> getAllControlUnitCommands() {
		List<ControlUnitCommands> resultList = new ArrayList<ControlUnitCommands>();
		for (ControlUnitCommandsImpl cmds : controlUnitCommandsMap.values()) {
			if (cmds.isActive()) {
				resultList.add(cmds);
			}
		}
		return resultList.iterator();
	}

}
