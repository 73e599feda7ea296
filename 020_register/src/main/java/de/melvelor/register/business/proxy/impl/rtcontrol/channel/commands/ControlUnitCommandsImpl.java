/*
 * Holds the commands of one control unit, made of a length channel and a side channel, and
 * switches them on or off as a unit. The constructor builds the two ChannelCommandsImpl objects
 * and CommandWriters that each write to both channels together: the arrow key toggles, set value
 * to distance and set value reset, the last two with zero values. parametrize marks the unit
 * active when either channel is active and passes the settings to those commands and to the shared
 * measurand selection commands. For the side channel it also builds the reference position X
 * handlers. unparametrize needs an earlier parametrize call, because the handlers it detaches are
 * created only there.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannel;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannelId;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.constants.CommandConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.measurandselection.MeasurandSelectionCommandsImpl;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.CommandsTransferObjectFactory;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.ChannelFeedbackManager;
import de.melvelor.register.machine.component.common.commandwriters.CommandException;
import de.melvelor.register.machine.component.common.commandwriters.CommandWriter;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.register.commands.ControlUnitCommands;
import de.melvelor.register.machine.processor.api.register.commands.MeasurandSelectionCommands;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandSelectionMode;

import java.util.concurrent.ExecutorService;

class ControlUnitCommandsImpl implements ControlUnitCommands {

	private final ChannelCommandsImpl lengthChannelCommands;
	private final ChannelCommandsImpl sideChannelCommands;

	private final CommandWriter toggleArrowKeysModeMotorCommandWriter;
	private final CommandWriter toggleArrowKeysModeInsetterLevelCommandWriter;

	private final SetValueToDistanceImpl setValueToDistance;
	private final CommandWriter setValueToDistanceCommandWriter;

	private final SetValueResetImpl setValueReset;
	private final CommandWriter setValueResetCommandWriter;

	private final int controlUnitIndex;

	private final ChannelFeedbackManager channelFeedbackManager;

	private final MeasurandSelectionCommandsImpl measurandSelectionCommands;

	/**
	 * False from construction until parametrize sets it from the two channel flags; unparametrize
	 * leaves it false.
	 */
	private boolean isActive;

	/**
	 * Null until the first parametrize call and replaced on every call after that, including the
	 * one made inside unparametrize.
	 */
	private SetReferencePositionXResetHandlerImpl
			sideSetReferencePositionXResetHandler;
	private SetReferenceOnSetValueHandlerImpl
			sideSetReferenceOnSetValueHandler;

	/**
	 * Builds everything that does not depend on job settings; the unit stays inactive until
	 * parametrize runs.
	 */
	ControlUnitCommandsImpl(WriteService writeService, ReadService readService,
			CommandConstants commandConstants, int controlUnitIndex,
			MeasurandSelectionCommandsImpl measurandSelectionCommands,
			ChannelFeedbackManager channelFeedbackManager,
			ExecutorService channelCommandsExecutorService,
			int placeCommandsTriggerTimeDelayMs) {
		this.controlUnitIndex = controlUnitIndex;
		this.channelFeedbackManager = channelFeedbackManager;

		final int lengthIndex = CuChannel.FromCuIndex(CuChannelId.LENGTH,
				controlUnitIndex).getRtcChannelIndex();
		final int sideIndex = CuChannel.FromCuIndex(CuChannelId.SIDE,
				controlUnitIndex).getRtcChannelIndex();

		lengthChannelCommands = new ChannelCommandsImpl(lengthIndex,
				writeService, readService, commandConstants,
				channelCommandsExecutorService, placeCommandsTriggerTimeDelayMs);
		sideChannelCommands = new ChannelCommandsImpl(sideIndex, writeService,
				readService, commandConstants, channelCommandsExecutorService,
				placeCommandsTriggerTimeDelayMs);

		CommandsTransferObjectFactory commandsTransferObjectFactory = new CommandsTransferObjectFactory(
				writeService);

		toggleArrowKeysModeMotorCommandWriter = new CommandWriter(writeService,
				commandsTransferObjectFactory
						.toggleArrowKeysModeMotorCommand(lengthIndex),
				commandsTransferObjectFactory
						.toggleArrowKeysModeMotorCommand(sideIndex));
		toggleArrowKeysModeInsetterLevelCommandWriter = new CommandWriter(
				writeService,
				commandsTransferObjectFactory
						.toggleArrowKeysModeInsetterLevelCommand(lengthIndex),
				commandsTransferObjectFactory
						.toggleArrowKeysModeInsetterLevelCommand(sideIndex));

		// Both channels get the distance transfer constant with zero values. The reset writer
		// below differs only in its transfer constant.
		setValueToDistanceCommandWriter = new CommandWriter(writeService,
				commandsTransferObjectFactory.setValue(lengthIndex,
						commandConstants.getSetValueTransferDistance(),
						(short) 0, (short) 0, false),
				commandsTransferObjectFactory.setValue(sideIndex,
						commandConstants.getSetValueTransferDistance(),
						(short) 0, (short) 0, false));
		setValueToDistance = new SetValueToDistanceImpl(
				setValueToDistanceCommandWriter);

		setValueResetCommandWriter = new CommandWriter(writeService,
				commandsTransferObjectFactory.setValue(lengthIndex,
						commandConstants.getSetValueReset(), (short) 0,
						(short) 0, false),
				commandsTransferObjectFactory.setValue(sideIndex,
						commandConstants.getSetValueReset(), (short) 0,
						(short) 0, false));
		setValueReset = new SetValueResetImpl(setValueResetCommandWriter);

		this.measurandSelectionCommands = measurandSelectionCommands;
	}

	boolean isActive() {
		return isActive;
	}

	void parametrize(
			MeasurandSelectionMode defaultMeasurandSelectionMode,
			int controlTuningFactorLength,
			int controlTuningFactorSide,
			boolean isAutomaticallyEnabled,
			boolean isFixEnabled,
			boolean isSequentialEnabled,
			boolean isLengthChannelActive,
			boolean isSideChannelActive,
			boolean isSetReferencePositionXEnabled)
			throws ConnectivityException, MachineException {
		// Example: with the length channel active and the side channel inactive, the unit is still
		// active, so the joint set value commands are parametrized as enabled.
		isActive = isLengthChannelActive || isSideChannelActive;

		setValueToDistance
				.parametrize(isActive);
		setValueReset.parametrize(isActive);

		measurandSelectionCommands.parametrize(defaultMeasurandSelectionMode,
				isAutomaticallyEnabled, isFixEnabled, isSequentialEnabled,
				isLengthChannelActive, isSideChannelActive);
		// Registration happens on every call, including the call made inside unparametrize.
		measurandSelectionCommands.registerToMeasurandSelectionStateModel();

		// The length channel always gets false for reference position X; only the side channel can
		// enable it.
		lengthChannelCommands.parametrize(isLengthChannelActive,
				controlTuningFactorLength, false);
		sideChannelCommands.parametrize(isSideChannelActive,
				controlTuningFactorSide, isSetReferencePositionXEnabled);

		// Links the side channel's SetReferencePositionXReset command to the done listenable from
		// that channel's feedback.
		sideSetReferencePositionXResetHandler = new SetReferencePositionXResetHandlerImpl(
				sideChannelCommands.getChannelIndex(),
				sideChannelCommands.getSetReferencePositionXReset(),
				channelFeedbackManager.getChannelFeedback(
						sideChannelCommands.getChannelIndex())
						.getSetReferencePositionXDoneListenable());
		// Links the side channel's SetReferencePositionX command to the executed listenable of
		// setValueToDistance.
		sideSetReferenceOnSetValueHandler = new SetReferenceOnSetValueHandlerImpl(
				sideChannelCommands.getChannelIndex(),
				sideChannelCommands.getSetReferencePositionX(),
				setValueToDistance.getExecutedListenable());
		// Both handlers are built on every call, so unparametrize can detach them. They are
		// attached only when reference position X is enabled.
		if(isSetReferencePositionXEnabled) {
			sideSetReferencePositionXResetHandler.parametrize();
			sideSetReferenceOnSetValueHandler.parametrize();
		}
	}

	/**
	 * The handlers are detached and the state model link is removed first. Then everything is
	 * reset through parametrize with all channels inactive, which leaves isActive false, and the
	 * state model link that parametrize registers is removed again.
	 */
	void unparametrize() throws ConnectivityException, MachineException {
		sideSetReferencePositionXResetHandler.unparametrize();
		sideSetReferenceOnSetValueHandler.unparametrize();
		measurandSelectionCommands
				.unregisterFromMeasurandSelectionStateModel();
		parametrize(MeasurandSelectionMode.UNKNOWN,
				0, 0,
				false, false, false,
				false, false, false);
		measurandSelectionCommands
				.unregisterFromMeasurandSelectionStateModel();
	}

	int getControlUnitIndex() {
		return this.controlUnitIndex;
	}

	public ChannelCommandsImpl getLengthChannelCommands() {
		return this.lengthChannelCommands;
	}

	public ChannelCommandsImpl getSideChannelCommands() {
		return this.sideChannelCommands;
	}

	/**
	 * Writes the toggle to the length and side channels together through one writer; a
	 * CommandException is rethrown as MachineException.
	 */
	@Override
	public void toggleArrowKeysModeMotorCommand() throws MachineException {
		try {
			toggleArrowKeysModeMotorCommandWriter.writeCommand();
		} catch (CommandException e) {
			throw new MachineException(e);
		}
	}

	/**
	 * Works like the motor toggle, but for the insetter level.
	 */
	@Override
	public void toggleArrowKeysModeInsetterLevelCommand()
			throws MachineException {
		try {
			toggleArrowKeysModeInsetterLevelCommandWriter.writeCommand();
		} catch (CommandException e) {
			throw new MachineException(e);
		}
	}

	/**
	 * parametrize enables it whenever either channel is active.
	 */
	@Override
	public NoParameterCommand getSetValueToDistance() {
		return setValueToDistance;
	}

	@Override
	public NoParameterCommand getSetValueReset() {
		return setValueReset;
	}

	@Override
	public MeasurandSelectionCommands getMeasurandSelectionCommands() {
		return measurandSelectionCommands;
	}

}
