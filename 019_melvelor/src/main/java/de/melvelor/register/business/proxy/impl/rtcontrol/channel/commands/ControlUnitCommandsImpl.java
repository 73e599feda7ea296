/*
 * Groups the length and side channel commands of one control unit and prebuilds writers that send
 * a toggle or set-value command to both channels at once. parametrize marks the unit active when
 * either channel is active and rebuilds the set-value-to-distance and reset wrappers with that
 * flag. It then configures measurand selection and both channels, and wires the side channel's
 * reference position X handlers. unparametrize detaches those handlers and the measurand
 * registration, then calls parametrize with all-false arguments. It therefore expects an earlier
 * parametrize to have created the handlers.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.common.CommandException;
import de.melvelor.register.business.proxy.impl.common.CommandWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannel;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannelId;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.constants.CommandConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.measurandselection.MeasurandSelectionCommandsImpl;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.CommandsTransferObjectFactory;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.ProcessDataDelegate;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.register.commands.ControlUnitCommands;
import de.melvelor.register.machine.functioncontrol.register.commands.MeasurandSelectionCommands;
import de.melvelor.register.machine.functioncontrol.register.feedback.MeasurandSelectionMode;

import java.util.concurrent.ExecutorService;

/**
 * maps the registerControl command interface per control unit.
 */
/* package */class ControlUnitCommandsImpl implements ControlUnitCommands {

	private final ChannelCommandsImpl lengthChannelCommands;
	private final ChannelCommandsImpl sideChannelCommands;
	private final CommandWriter toggleArrowKeysModeMotorCommandWriter;
	private final CommandWriter toggleArrowKeysModeInsetterLevelCommandWriter;
	/**
	 * Not final because parametrize replaces it on every call; it is null until the first
	 * parametrize, and so is the getter's result.
	 */
	private SetValueToDistanceImpl setValueToDistance;
	private final CommandWriter setValueToDistanceCommandWriter;
	private SetValueResetImpl setValueReset;
	private final CommandWriter setValueResetCommandWriter;
	private final MeasurandSelectionCommandsImpl measurandSelectionCommands;
	private final int controlUnitIndex;
	/**
	 * False until parametrize runs; after unparametrize it is false again.
	 */
	private boolean isActive;
	private ProcessDataDelegate processDataDelegate;
	private SetReferencePositionXResetHandlerImpl sideSetReferencePositionXResetHandler;
	private SetReferenceOnSetValueHandlerImpl sideSetReferenceOnSetValueHandler;

	ControlUnitCommandsImpl(WriteService writeService, ReadService readService, CommandConstants commandConstants,
			int controlUnitIndex, MeasurandSelectionCommandsImpl measurandSelectionCommands, ProcessDataDelegate processDataDelegate,
			ExecutorService channelCommandsExecutorService, int placeCommandsTriggerTimeDelayMs) {
		this.controlUnitIndex = controlUnitIndex;
		this.processDataDelegate = processDataDelegate;
		
		// Channel indexes are derived once here and used for every transfer object this unit
		// builds.
		final int lengthIndex = CuChannel.FromCuIndex(CuChannelId.LENGTH, controlUnitIndex).getRtcChannelIndex();
        final int sideIndex = CuChannel.FromCuIndex(CuChannelId.SIDE, controlUnitIndex).getRtcChannelIndex();
        
		lengthChannelCommands = new ChannelCommandsImpl(lengthIndex, writeService, readService, commandConstants,
				channelCommandsExecutorService, placeCommandsTriggerTimeDelayMs);
		sideChannelCommands = new ChannelCommandsImpl(sideIndex, writeService, readService, commandConstants,
				channelCommandsExecutorService, placeCommandsTriggerTimeDelayMs);

		// Transfer objects are created once here and reused on every write.
		final CommandsTransferObjectFactory commandsTransferObjectFactory = new CommandsTransferObjectFactory(writeService);
		toggleArrowKeysModeMotorCommandWriter = new CommandWriter(writeService, 
				commandsTransferObjectFactory.toggleArrowKeysModeMotorCommand(lengthIndex), 
				commandsTransferObjectFactory.toggleArrowKeysModeMotorCommand(sideIndex));
		toggleArrowKeysModeInsetterLevelCommandWriter = new CommandWriter(writeService, 
				commandsTransferObjectFactory.toggleArrowKeysModeInsetterLevelCommand(lengthIndex),
				commandsTransferObjectFactory.toggleArrowKeysModeInsetterLevelCommand(sideIndex));
		// A distance transfer with zero values for both channels.
		setValueToDistanceCommandWriter = new CommandWriter(writeService,
				commandsTransferObjectFactory.setValue(lengthIndex, commandConstants.getSetValueTransferDistance(), (short)0, (short)0, false),
				commandsTransferObjectFactory.setValue(sideIndex, commandConstants.getSetValueTransferDistance(), (short)0, (short)0, false));															
		// A reset transfer with zero values for both channels.
		setValueResetCommandWriter = new CommandWriter(writeService, 
				commandsTransferObjectFactory.setValue(lengthIndex, commandConstants.getSetValueReset(), (short)0, (short)0, false),
				commandsTransferObjectFactory.setValue(sideIndex, commandConstants.getSetValueReset(), (short)0, (short)0, false));
		this.measurandSelectionCommands = measurandSelectionCommands;
	}

	boolean isActive() {
		return isActive;
	}

	void parametrize(MeasurandSelectionMode defaultMeasurandSelectionMode, int controlTuningFactorLength, int controlTuningFactorSide,
			boolean isAutomaticallyEnabled, boolean isFixEnabled, boolean isSequentialEnabled, boolean isLengthChannelActive,
			boolean isSideChannelActive, boolean isSetReferencePositionXEnabled) throws ConnectivityException, MachineException {
		// One active channel is enough to make the whole unit active, e.g. length inactive and
		// side active gives true.
		isActive = isLengthChannelActive || isSideChannelActive;

		// A new wrapper per call, so the side handler created below listens to this instance's
		// executed listenable rather than an earlier one.
		this.setValueToDistance = new SetValueToDistanceImpl(this.setValueToDistanceCommandWriter, this.isActive);
		this.setValueReset = new SetValueResetImpl(this.setValueResetCommandWriter, this.isActive);

		measurandSelectionCommands.parametrize(defaultMeasurandSelectionMode, isAutomaticallyEnabled, isFixEnabled,
				isSequentialEnabled, isLengthChannelActive, isSideChannelActive);
		
		// Registered only after measurand selection is parametrized with the new mode and flags.
		measurandSelectionCommands.registerToMeasurandSelectionStateModel();

		// setReferencePositionX is only supported on the side channel
		lengthChannelCommands.parametrize(isLengthChannelActive, controlTuningFactorLength, false);

		// Only the side channel receives isSetReferencePositionXEnabled; the length channel always
		// gets false.
		sideChannelCommands.parametrize(isSideChannelActive, controlTuningFactorSide, isSetReferencePositionXEnabled);
		
		// Both handlers are created on every call, so unparametrize always finds them set; they
		// are parametrized only when reference position X is enabled.
		sideSetReferencePositionXResetHandler = new SetReferencePositionXResetHandlerImpl(sideChannelCommands.getChannelIndex(), 
				sideChannelCommands.getSetReferencePositionXReset(), processDataDelegate.getSideChannelSetReferencePositionXDoneListenable(controlUnitIndex));
		sideSetReferenceOnSetValueHandler = new SetReferenceOnSetValueHandlerImpl(sideChannelCommands.getChannelIndex(), 
				sideChannelCommands.getSetReferencePositionX(), setValueToDistance.getExecutedListenable());
		if (isSetReferencePositionXEnabled) {
			sideSetReferencePositionXResetHandler.parametrize();
			sideSetReferenceOnSetValueHandler.parametrize();
		}
	}

	void unparametrize() throws ConnectivityException, MachineException {
		// Handlers and the measurand registration are detached before the reset below, because
		// that reset builds fresh handlers and leaves them unparametrized.
		sideSetReferencePositionXResetHandler.unparametrize();
		sideSetReferenceOnSetValueHandler.unparametrize();
		measurandSelectionCommands.unregisterFromMeasurandSelectionStateModel();
		// All flags false makes isActive false and passes UNKNOWN and zero tuning factors to the
		// channels.
		this.parametrize(MeasurandSelectionMode.UNKNOWN, 0, 0, false, false, false, false, false, false);
	}

	int getControlUnitIndex() {
		return controlUnitIndex;
	}

	public ChannelCommandsImpl getLengthChannelCommands() {
		return lengthChannelCommands;
	}

	public ChannelCommandsImpl getSideChannelCommands() {
		return sideChannelCommands;
	}

	@Override
	public void toggleArrowKeysModeMotorCommand() throws MachineException {
		try {
			// A CommandException from the writer is rethrown as a MachineException, the only
			// exception the interface method declares.
			toggleArrowKeysModeMotorCommandWriter.writeCommand();
		} catch (CommandException e) {
			throw new MachineException(e);
		}
	}

	@Override
	public void toggleArrowKeysModeInsetterLevelCommand() throws MachineException {
		try {
			toggleArrowKeysModeInsetterLevelCommandWriter.writeCommand();
		} catch (CommandException e) {
			throw new MachineException(e);
		}
	}

	@Override
	public NoParameterCommand getSetValueToDistance() {
		return this.setValueToDistance;
	}

	@Override
	public NoParameterCommand getSetValueReset() {
		return this.setValueReset;
	}

	@Override
	public MeasurandSelectionCommands getMeasurandSelectionCommands() {
		return this.measurandSelectionCommands;
	}
}
