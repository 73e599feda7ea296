package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.measurandselection;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.PropertyReader;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.MeasurandSelectionTransferObject;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

/**
 * The control unit length channel and the side channel should change its state
 * to be in the same state (mode) as the measurand selection mode which is given
 * by requestedMeasurandSelectionMode.
 *
 */
class MeasurandSelectionAllChannelsSameModeCmd extends MeasurandSelectionCmd implements NoParameterCommand {

    private static final Logger log = Logger.getLogger(MeasurandSelectionAllChannelsSameModeCmd.class);

    private final PropertyReader<EnabledSupported> enabledSupportedReader = new PropertyReader<EnabledSupported>();

    /**
     * Mode, to which the length and side channel should change
     */
    private final int requestedMeasurandSelectionMode;

    /**
     * Constructor
     * @param controlUnitIndex The command is defined to set the measurand selection
     * mode of the length and side channel belonging to this control unit
     * @param measurandSelectionModel MeasurandSelectionStateModel
     * @param writeService ADS
     * @param requestedMeasurandSelectionMode The requested mode, to which all changeable channels
     * should change
     * @param commandsExecutorService ExecutorService
     */
    MeasurandSelectionAllChannelsSameModeCmd(final int controlUnitIndex, final MeasurandSelectionStateModel measurandSelectionModel,
            final WriteService writeService, final int requestedMeasurandSelectionMode,
            final ExecutorService commandsExecutorService) {
        super(controlUnitIndex, measurandSelectionModel, writeService, commandsExecutorService);

        this.requestedMeasurandSelectionMode = requestedMeasurandSelectionMode;
    }

    /**
     * {@inheritDoc} Execute this command:
     * <ul>
     * <li>When enabled
     * <li>If length channel is active and if its measurand selection mode differs from requestedMeasurandSelectionMode -> change state of length channel; after transmission has completed, wait for ads response message containing the
     * new measurand selection mode
     * <li>If side channel is active and if its measurand selection mode differs from requestedMeasurandSelectionMode -> change state of side channel; after transmission has completed, wait for ads response message containing the new measurand
     * selection mode
     * <li>Afterwards, method returns
     *
     * If side/length channel does not change its mode, no command is transmitted, no ads response will be received for that channel
     */
    @Override
    public void execute() throws MachineException {
        // The enabled state is the property that setParameters() changes. When the command is not
        // enabled it returns before touching channelFeedbackList, so nothing is written and
        // nothing is awaited.
        if (!enabledSupportedReader.read(listenableEnabledSupported).equals(EnabledSupported.ENABLED)) {
            log.debug("Command not enabled. Don't execute it.");
            return;
        }

        // The list is built under the lock, but it is written only after the lock is released.
        // This lets changed() remove feedback entries while the writes are still in progress.
        final List<MeasurandSelectionTransferObject> commandsToTransfer = new ArrayList<MeasurandSelectionTransferObject>();
        synchronized (lock) {
            // Clearing first means entries left over from an earlier run cannot keep the new wait
            // loop waiting.
            channelFeedbackList.clear();

            if (log.isDebugEnabled()) {
                log.debug(this + ": Execute command.");
            }

            if (isLengthChannelActive) {
                final MeasurandSelectionState measurandSelectionState = measurandSelectionStateModel.getState(lengthChannelIndex);
                // A null state means no feedback has arrived yet for this channel, so the command
                // is sent anyway. The reference channel is not used in this mode and is always
                // passed as 0.
                if (measurandSelectionState == null || measurandSelectionState.getMode() != requestedMeasurandSelectionMode) {
                    commandsToTransfer.add(commandFactory.measurandSelection(lengthChannelIndex, requestedMeasurandSelectionMode,
                            0));
                    // Only channels that are actually commanded are awaited. If both channels
                    // already have the requested mode, an empty list is written and the wait loop
                    // ends at once.
                    channelFeedbackList.add(lengthChannelIndex);
                    if (log.isDebugEnabled()) {
                        log.debug(this + ": Added command for changing length channel.");
                    }
                }
            }

            if (isSideChannelActive) {
                final MeasurandSelectionState measurandSelectionState = measurandSelectionStateModel.getState(sideChannelIndex);
                if (measurandSelectionState == null || measurandSelectionState.getMode() != requestedMeasurandSelectionMode) {
                    commandsToTransfer.add(commandFactory.measurandSelection(sideChannelIndex, requestedMeasurandSelectionMode,
                            0));
                    channelFeedbackList.add(sideChannelIndex);
                    if (log.isDebugEnabled()) {
                        log.debug(this + ": Added command for changing side channel.");
                    }
                }
            }
        }

        transferCommands(commandsToTransfer);
    }

    @Override
    public String toString() {
        return "[MeasurandSelectionAllChannelsSameModeCmd(" + super.toString() + ", requestedMeasurandSelectionMode="
                + requestedMeasurandSelectionMode + ")]";
    }

}
