/*
 * Sends the measurand selection commands that put one channel of a control unit into automatic
 * mode, chained to its nearest automatic-mode neighbours, and that can put the partner channel
 * into by-reference mode pointing at it. setParameters must run first: it picks the automatic
 * channel and the reference pair into commandChannelIndex. execute then reads the neighbours and
 * current states from the model and queues, under the shared lock, only commands whose target
 * state differs. Each channel whose response must be awaited goes into channelFeedbackList. The
 * inherited transferCommands writes the commands and waits until the model's change notifications
 * empty that list, or until the timeout.
 */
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

public class MeasurandSelectionAutomaticallyCmd extends MeasurandSelectionCmd implements NoParameterCommand {

    private static final Logger log = Logger.getLogger(MeasurandSelectionAutomaticallyCmd.class);

    /**
     * Contains the channel indexes for this command, which have to be transmitted
     * together with the command.
     * The content of commandChannelIndex is set through setParameters()
     */
    private final CommandChannelIndexes commandChannelIndex;

    private final PropertyReader<EnabledSupported> enabledSupportedReader = new PropertyReader<EnabledSupported>();

    private final int measurandSelectionModeAutomatically;

    /**
     * Mode sent to the partner channel; its reference channel is always the automatic channel.
     */
    private final int measurandSelectionModeByReferenceChannel;

    MeasurandSelectionAutomaticallyCmd(final int controlUnitIndex, final MeasurandSelectionStateModel measurandSelectionModel,
            final WriteService writeService, final int measurandSelectionModeAutomatically,
            final int measurandSelectionModeByReference, final ExecutorService commandsExecutorService) {
        super(controlUnitIndex, measurandSelectionModel, writeService, commandsExecutorService);
        this.measurandSelectionModeAutomatically = measurandSelectionModeAutomatically;
        this.measurandSelectionModeByReferenceChannel = measurandSelectionModeByReference;

        commandChannelIndex = new CommandChannelIndexes();
    }

    @Override
    void setParameters(final boolean isEnabled, final boolean isLengthChannelActive, final boolean isSideChannelActive) {
        // The base class stores the active flags and the enabled property that execute checks
        // first.
        super.setParameters(isEnabled, isLengthChannelActive, isSideChannelActive);

        // When disabled, every index is zeroed, so execute has no channel to work on.
        if (!isEnabled) {
            commandChannelIndex.setChannelIndexAutomaticallyCmd(0);
            commandChannelIndex.setChannelIndexByReference(0);
            commandChannelIndex.setRefChannelByReference(0);
        }
        else {
            // The length channel is preferred for automatic mode. With both channels active, e.g.
            // length 3 and side 4, this gives automatic 3, by-reference 4, reference channel 3;
            // with only side 4 active, automatic 4 and no partner.
            if (isLengthChannelActive) {
                commandChannelIndex.setChannelIndexAutomaticallyCmd(lengthChannelIndex);
                if (isSideChannelActive) {
                    commandChannelIndex.setChannelIndexByReference(sideChannelIndex);
                    commandChannelIndex.setRefChannelByReference(lengthChannelIndex);
                }
                else {
                    commandChannelIndex.setChannelIndexByReference(0);
                    commandChannelIndex.setRefChannelByReference(0);
                }
            }
            else {
                if (isSideChannelActive) {
                    commandChannelIndex.setChannelIndexAutomaticallyCmd(sideChannelIndex);
                }
                else {
                    commandChannelIndex.setChannelIndexAutomaticallyCmd(0);
                }
                commandChannelIndex.setChannelIndexByReference(0);
                commandChannelIndex.setRefChannelByReference(0);
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("Newly parametrized: " + this);
        }
    }

    /**
     * {@inheritDoc} Execute this command:
     * <ul>
     * <li>When enabled
     * <li>... and if one of the side or length channel is defined as channel for which the measurand selection mode should be changed by this command
     * <li>Commands are sent for that channel, its nearest successor in automatic mode and, if defined, the partner channel in reference mode.
     * <li>Then the ads responses for the channel itself and the partner channel are waited for before the method returns.
     */
    @Override
    public void execute() throws MachineException {
        if (!enabledSupportedReader.read(listenableEnabledSupported).equals(EnabledSupported.ENABLED)) {
            log.debug(this + ": Command MeasurandSelectionAutomatically not enabled. Don't execute it.");
            return;
        }

        // Zero is the marker for no channel, left by a disabled command or by neither channel
        // being active.
        if (commandChannelIndex.getChannelIndexAutomaticallyCmd() == 0) {
            log.debug(this + ": No channel defined for automatic measurand selection. Don't execute command.");
            return;
        }
        // Neighbours are looked up outside the lock; the model guards its map with its own
        // monitor.
        final int nearestPredecessorChannel = measurandSelectionStateModel
                .getNearestPredecessorInAutomaticMode(commandChannelIndex.getChannelIndexAutomaticallyCmd());
        final int nearestSuccessorChannel = measurandSelectionStateModel
                .getNearestSuccessorInAutomaticMode(commandChannelIndex.getChannelIndexAutomaticallyCmd());

        if (log.isDebugEnabled()) {
            log.debug(this + ": Execute command. Nearest predessor/successor channel: " + nearestPredecessorChannel + "/"
                    + nearestSuccessorChannel);
        }

        List<MeasurandSelectionTransferObject> commandsToTransfer = new ArrayList<MeasurandSelectionTransferObject>();
        synchronized (lock) {
            // Entries left from an earlier run are dropped so the wait covers only this run's
            // channels.
            channelFeedbackList.clear();

            final MeasurandSelectionState autoMeasurandSelectionState = measurandSelectionStateModel.getState(commandChannelIndex.getChannelIndexAutomaticallyCmd());
            // A missing model entry or a state other than the desired mode and predecessor
            // triggers the command; if it already matches, neither it nor the successor update is
            // sent.
            if (autoMeasurandSelectionState == null
                    || !autoMeasurandSelectionState.equals(new MeasurandSelectionState(measurandSelectionModeAutomatically, nearestPredecessorChannel))) {
                commandsToTransfer.add(commandFactory.measurandSelection(commandChannelIndex.getChannelIndexAutomaticallyCmd(),
                            measurandSelectionModeAutomatically, nearestPredecessorChannel));
                channelFeedbackList.add(commandChannelIndex.getChannelIndexAutomaticallyCmd());

                /* Inform successor channel as well */
                if (nearestSuccessorChannel != 0) {
                    // The successor is re-pointed at the automatic channel, e.g. automatic 3 with
                    // predecessor 1 and successor 5 sends (3, auto, 1) and (5, auto, 3). The
                    // successor is not added to the feedback list, so its response is not awaited.
                    commandsToTransfer.add(commandFactory.measurandSelection(nearestSuccessorChannel,
                            measurandSelectionModeAutomatically, commandChannelIndex.getChannelIndexAutomaticallyCmd()));
                }
            }

            /* Inform partner channel to set the by-reference mode */
            if (commandChannelIndex.getChannelIndexByReference() != 0) {
                // The partner is checked on its own, so it can be sent even when the automatic
                // channel already matches.
                final MeasurandSelectionState refMeasurandSelectionState = measurandSelectionStateModel.getState(commandChannelIndex.getChannelIndexByReference());
                if (refMeasurandSelectionState == null
                        || !refMeasurandSelectionState.equals(new MeasurandSelectionState(measurandSelectionModeByReferenceChannel, commandChannelIndex.getChannelIndexAutomaticallyCmd()))) {
                    commandsToTransfer.add(commandFactory.measurandSelection(commandChannelIndex.getChannelIndexByReference(),
                                measurandSelectionModeByReferenceChannel,
                                commandChannelIndex.getChannelIndexAutomaticallyCmd()));
                    channelFeedbackList.add(commandChannelIndex.getChannelIndexByReference());
                }
            }

        }
        // Called after leaving the lock because the waiting task on the executor and changed()
        // both synchronize on it; holding it here would block them until the timeout. With an
        // empty feedback list the wait ends at once.
        transferCommands(commandsToTransfer);
    }

    @Override
    public String toString() {
        return "[MeasurandSelectionAutomaticallyCmd(" + super.toString() + ", commandChannelIndex="
                + commandChannelIndex + ")]";
    }
}
