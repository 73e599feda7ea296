/*
 * Builds and holds the commands for one control unit, which drives two channels: length and side.
 * The constructor pairs one command per channel inside each CommandWriter and creates a
 * ChannelCommandsImpl for each channel. parametrize passes one parameter set to several parts in a
 * fixed order: the set-value commands, the injected measurand selection, the length channel, then
 * the side channel. Only after that does it rebuild the two side set-reference handlers.
 * unparametrize relies on that order: it tears down the handlers and the measurand registration,
 * then calls parametrize again with neutral values. isActive and the two handler fields are shared
 * state that each parametrize call overwrites.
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
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.CommandsTransferObjectFactory;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.ChannelFeedbackManager;
import de.melvelor.register.machine.component.common.commandwriters.CommandException;
import de.melvelor.register.machine.component.common.commandwriters.CommandWriter;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.register.commands.ControlUnitCommands;
import de.melvelor.register.machine.processor.api.register.commands.DistanceDirection;
import de.melvelor.register.machine.processor.api.register.commands.MeasurandSelectionCommands;
import de.melvelor.register.machine.processor.api.register.feedback.ArrowKeysMode;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandSelectionMode;

import java.util.concurrent.ExecutorService;

/**
 * Class to handle ControlUnitCommands.
 */
class ControlUnitCommandsImpl implements ControlUnitCommands {

    /**
     * Built with true and with the shared motor toggle writer and arrow-keys feedback. The side
     * channel gets false and nulls in the same argument positions.
     */
    private final ChannelCommandsImpl lengthChannelCommands;

    private final ChannelCommandsImpl sideChannelCommands;

    /**
     * This same instance is also handed to lengthChannelCommands. So the interface method and the
     * length channel both write the same pair of length and side commands.
     */
    private final CommandWriter toggleArrowKeysModeMotorCommandWriter;

    private final CommandWriter toggleArrowKeysModeInsetterLevelCommandWriter;

    /**
     * Wraps setValueToDistanceCommandWriter. Its executed listenable is what the side
     * set-reference-on-set-value handler is built from in parametrize.
     */
    private final SetValueToDistanceImpl setValueToDistance;

    private final CommandWriter setValueToDistanceCommandWriter;

    private final SetValueResetImpl setValueReset;

    private final CommandWriter setValueResetCommandWriter;

    /**
     * Kept only for getControlUnitIndex. Both channel indexes are derived from it once, in the
     * constructor.
     */
    private final int controlUnitIndex;

    private final ChannelFeedbackManager channelFeedbackManager;

    private final MeasurandSelectionCommandsImpl measurandSelectionCommands;

    /**
     * Holds the boolean default false until the first parametrize call. It always mirrors the
     * channel flags of the latest call, including the neutral call made by unparametrize.
     */
    private boolean isActive;

    /**
     * Null until parametrize first runs. Each parametrize call replaces it with a new instance
     * bound to the side channel's current reset command.
     */
    private SetReferencePositionXResetHandlerImpl sideSetReferencePositionXResetHandler;

    private SetReferenceOnSetValueHandlerImpl sideSetReferenceOnSetValueHandler;

    /**
     * Builds the commands of one control unit. Length and side channel indexes are derived from
     * controlUnitIndex. Every command writer below carries one command per channel, length first,
     * so a single write reaches both channels.
     */
    ControlUnitCommandsImpl(
            final WriteService writeService,
            final ReadService readService,
            final CommandConstants commandConstants,
            final int controlUnitIndex,
            final MeasurandSelectionCommandsImpl measurandSelectionCommands,
            final ChannelFeedbackManager channelFeedbackManager,
            final ExecutorService channelCommandsExecutorService,
            final ExceptionHandler exceptionHandler,
            final int placeCommandsTriggerTimeDelayMs) {
        this.controlUnitIndex = controlUnitIndex;
        this.channelFeedbackManager = channelFeedbackManager;
        // CuChannel.FromCuIndex maps a control unit index plus a channel id to the channel index
        // used in every command below. The two ids give the two distinct targets of each writer.
        final int lengthIndex =
                CuChannel.FromCuIndex(CuChannelId.LENGTH, controlUnitIndex).getRtcChannelIndex();
        final int sideIndex =
                CuChannel.FromCuIndex(CuChannelId.SIDE, controlUnitIndex).getRtcChannelIndex();
        // A single factory, bound to the same writeService as the writers, creates every
        // per-channel command of this unit.
        final CommandsTransferObjectFactory commandsTransferObjectFactory =
                new CommandsTransferObjectFactory(writeService);
        this.toggleArrowKeysModeMotorCommandWriter =
                new CommandWriter(
                        writeService,
                        commandsTransferObjectFactory.toggleArrowKeysModeMotorCommand(lengthIndex),
                        commandsTransferObjectFactory.toggleArrowKeysModeMotorCommand(sideIndex));
        this.toggleArrowKeysModeInsetterLevelCommandWriter =
                new CommandWriter(
                        writeService,
                        commandsTransferObjectFactory.toggleArrowKeysModeInsetterLevelCommand(
                                lengthIndex),
                        commandsTransferObjectFactory.toggleArrowKeysModeInsetterLevelCommand(
                                sideIndex));
        // Both set-value writers share the same trailing arguments. Only the transferred value
        // differs: the transfer distance here, the reset value below.
        this.setValueToDistanceCommandWriter =
                new CommandWriter(
                        writeService,
                        commandsTransferObjectFactory.setValue(
                                lengthIndex,
                                commandConstants.getSetValueTransferDistance(),
                                (short) 0,
                                (short) 0,
                                false),
                        commandsTransferObjectFactory.setValue(
                                sideIndex,
                                commandConstants.getSetValueTransferDistance(),
                                (short) 0,
                                (short) 0,
                                false));

        // The writer is fixed at construction. parametrize later passes it the active flag on
        // every call.
        this.setValueToDistance = new SetValueToDistanceImpl(setValueToDistanceCommandWriter);

        this.setValueResetCommandWriter =
                new CommandWriter(
                        writeService,
                        commandsTransferObjectFactory.setValue(
                                lengthIndex, commandConstants.getSetValueReset(), (short) 0, (short) 0, false),
                        commandsTransferObjectFactory.setValue(
                                sideIndex, commandConstants.getSetValueReset(), (short) 0, (short) 0, false));
        this.setValueReset = new SetValueResetImpl(setValueResetCommandWriter);
        // Only the length channel gets the arrow-keys-mode motor toggle writer and its feedback
        // listenable. The side channel is built with null for both.
        final Listenable<ArrowKeysMode> lengthArrowModeKeysListenable =
                channelFeedbackManager.getChannelFeedback(lengthIndex).getArrowKeysModeListenable();

        // Each channel command object gets its own channel index but shares the write and read
        // services, constants, executor, exception handler and trigger delay with the other
        // channel.
        this.lengthChannelCommands =
                new ChannelCommandsImpl(
                        lengthIndex,
                        writeService,
                        readService,
                        commandConstants,
                        channelCommandsExecutorService,
                        exceptionHandler,
                        true,
                        toggleArrowKeysModeMotorCommandWriter,
                        lengthArrowModeKeysListenable,
                        placeCommandsTriggerTimeDelayMs);
        this.sideChannelCommands =
                new ChannelCommandsImpl(
                        sideIndex,
                        writeService,
                        readService,
                        commandConstants,
                        channelCommandsExecutorService,
                        exceptionHandler,
                        false,
                        null,
                        null,
                        placeCommandsTriggerTimeDelayMs);
        // Not created here but injected. The caller decides whether other code shares this
        // instance.
        this.measurandSelectionCommands = measurandSelectionCommands;
    }

    /**
     * Package-private view of the flag written by the latest parametrize call.
     */
    boolean isActive() {
        return isActive;
    }

    /**
     * Applies a full parameter set and may be called repeatedly. Each call overwrites the active
     * flag and builds both side reference handlers anew. Errors from the delegated parametrize
     * calls propagate as ConnectivityException or MachineException.
     */
    void parametrize(
            final MeasurandSelectionMode defaultMeasurandSelectionMode,
            final int controlTuningFactorLength,
            final int controlTuningFactorSide,
            final boolean isAutomaticallyEnabled,
            final boolean isFixEnabled,
            final boolean isSequentialEnabled,
            final boolean isLengthChannelActive,
            final boolean isSideChannelActive,
            final double baseSpeedLength,
            final double slowSpeedFactorLength,
            final double fastSpeedFactorLength,
            final double baseSpeedSide,
            final double slowSpeedFactorSide,
            final double fastSpeedFactorSide,
            final double formatMM,
            final DistanceDirection distanceDirections,
            final boolean isFastMarkMovement,
            final boolean isSetReferencePositionXEnabled)
            throws ConnectivityException, MachineException {
        // The unit counts as active when at least one channel is active. The set-value-to-distance
        // and set-value-reset commands follow this flag.
        this.isActive = isLengthChannelActive || isSideChannelActive;
        // The flag is assigned before these calls so both commands see the value of this call.
        // With both channel flags false, both receive false.
        setValueToDistance.parametrize(isActive);
        setValueReset.parametrize(isActive);

        // The measurand selection gets both channel flags and the three mode switches before it is
        // registered on the next line.
        measurandSelectionCommands.parametrize(
                defaultMeasurandSelectionMode,
                isAutomaticallyEnabled,
                isFixEnabled,
                isSequentialEnabled,
                isLengthChannelActive,
                isSideChannelActive);

        // Each parametrize call registers again, including the neutral call inside unparametrize.
        // That is why unparametrize unregisters once before and once after that call.
        measurandSelectionCommands.registerToMeasurandSelectionStateModel();

        // The length channel receives its own speeds and tuning factor. formatMM,
        // distanceDirections and isFastMarkMovement are the same values the side channel receives.
        lengthChannelCommands.parametrize(
                isLengthChannelActive,
                baseSpeedLength,
                slowSpeedFactorLength,
                fastSpeedFactorLength,
                formatMM,
                distanceDirections,
                isFastMarkMovement,
                controlTuningFactorLength,
                false);

        // Only the side channel receives isSetReferencePositionXEnabled; the length channel is
        // always parametrized with false.
        sideChannelCommands.parametrize(
                isSideChannelActive,
                baseSpeedSide,
                slowSpeedFactorSide,
                fastSpeedFactorSide,
                formatMM,
                distanceDirections,
                isFastMarkMovement,
                controlTuningFactorSide,
                isSetReferencePositionXEnabled);

        // The handlers are built after the side channel is parametrized and use its channel index,
        // reset command and set-reference command.
        sideSetReferencePositionXResetHandler =
                new SetReferencePositionXResetHandlerImpl(
                        sideChannelCommands.getChannelIndex(),
                        sideChannelCommands.getSetReferencePositionXReset(),
                        channelFeedbackManager
                                .getChannelFeedback(sideChannelCommands.getChannelIndex())
                                .getSetReferencePositionXDoneListenable());
        // Built from the executed listenable of setValueToDistance, which links
        // set-value-to-distance runs to the side channel's set-reference-position-X command.
        sideSetReferenceOnSetValueHandler =
                new SetReferenceOnSetValueHandlerImpl(
                        sideChannelCommands.getChannelIndex(),
                        sideChannelCommands.getSetReferencePositionX(),
                        setValueToDistance.getExecutedListenable());
        // Without the flag the new handlers stay unparametrized, yet unparametrize still calls
        // unparametrize on them.
        if (isSetReferencePositionXEnabled) {
            // Reached only when isSetReferencePositionXEnabled is true. The same flag was just
            // passed to the side channel's parametrize.
            sideSetReferencePositionXResetHandler.parametrize();
            sideSetReferenceOnSetValueHandler.parametrize();
        }
    }

    /**
     * Precondition: parametrize must have run at least once, otherwise the side handler fields are
     * still null. Handlers are unparametrized and the measurand selection unregistered before the
     * neutral parametrize call below.
     */
    void unparametrize() throws ConnectivityException, MachineException {
        // These are the instances created by the most recent parametrize call. Older instances are
        // no longer referenced here.
        sideSetReferencePositionXResetHandler.unparametrize();
        sideSetReferenceOnSetValueHandler.unparametrize();
        // Removes the registration made by the last regular parametrize call, before the neutral
        // call registers it again.
        measurandSelectionCommands.unregisterFromMeasurandSelectionStateModel();

        // Neutral values: both channels inactive, all speeds, factors and format zero, no distance
        // direction. isActive becomes false and the set-reference handlers are not parametrized.
        parametrize(
                MeasurandSelectionMode.UNKNOWN,
                0,
                0,
                false,
                false,
                false,
                false,
                false,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                null,
                false,
                false);
        // The neutral parametrize call above registered the measurand selection once more. This
        // second unregister undoes that registration.
        measurandSelectionCommands.unregisterFromMeasurandSelectionStateModel();
    }

    /**
     * Set once in the constructor and never changed.
     */
    int getControlUnitIndex() {
        return controlUnitIndex;
    }

    /**
     * Returns the same instance for the object's whole lifetime. It was built with the motor
     * toggle writer and arrow-keys feedback.
     */
    public ChannelCommandsImpl getLengthChannelCommands() {
        return lengthChannelCommands;
    }

    /**
     * Returns the same instance for the object's whole lifetime. Its set-reference commands feed
     * the side handlers built in parametrize.
     */
    public ChannelCommandsImpl getSideChannelCommands() {
        return sideChannelCommands;
    }

    /**
     * A CommandException from the writer is rethrown as MachineException, the only checked
     * exception this interface method declares.
     */
    @Override
    public void toggleArrowKeysModeMotorCommand() throws MachineException {
        // A single writeCommand call sends the toggle to both the length and the side channel.
        try {
            toggleArrowKeysModeMotorCommandWriter.writeCommand();
        } catch (final CommandException e) {
            throw new MachineException(e);
        }
    }

    /**
     * Same wrapping as the motor toggle, using the insetter-level writer that also targets both
     * channels.
     */
    @Override
    public void toggleArrowKeysModeInsetterLevelCommand() throws MachineException {
        try {
            // Writes the insetter-level toggle for the length and side channel together. Unlike
            // the motor toggle, this writer is not passed to any channel.
            toggleArrowKeysModeInsetterLevelCommandWriter.writeCommand();
        } catch (final CommandException e) {
            throw new MachineException(e);
        }
    }

    /**
     * Always returns the same wrapper. Its parametrize received the isActive value of the latest
     * parametrize call.
     */
    @Override
    public NoParameterCommand getSetValueToDistance() {
        return setValueToDistance;
    }

    /**
     * Always returns the same wrapper around the writer that sends the reset value to both
     * channels.
     */
    @Override
    public NoParameterCommand getSetValueReset() {
        return setValueReset;
    }

    /**
     * Returns the injected instance that parametrize configures and registers.
     */
    @Override
    public MeasurandSelectionCommands getMeasurandSelectionCommands() {
        return measurandSelectionCommands;
    }
}
