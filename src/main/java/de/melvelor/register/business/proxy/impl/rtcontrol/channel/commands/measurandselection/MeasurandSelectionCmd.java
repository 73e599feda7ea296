package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.measurandselection;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannel;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannelId;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.CommandsTransferObjectFactory;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.MeasurandSelectionTransferObject;
import de.melvelor.register.machine.component.common.commandwriters.CommandException;
import de.melvelor.register.machine.component.common.commandwriters.CommandWriter;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * The machine processor command for setting the measurand selection mode of a
 * control unit's side/length channel.
 */
abstract class MeasurandSelectionCmd extends AbstractCommand implements MeasurandSelectionStateModel.ModelListener {

    /**
     * Base for the measurand selection commands. Subclasses fill channelFeedbackList under the
     * lock, then call transferCommands(), which writes the commands and blocks until changed() has
     * emptied the list or the timeout expires.
     */
    private static final Logger logger = Logger.getLogger(MeasurandSelectionCmd.class);

    private final ExecutorService commandsExecutorService;

    /**
     * The model, which contains all information about changeable channels (side/length)
     * and their measurand selection mode and refChannel
     */
    protected final MeasurandSelectionStateModel measurandSelectionStateModel;

    protected final WriteService writeService;

    protected final CommandsTransferObjectFactory commandFactory;

    /**
     * During the server is waiting for a message from the RT-controller containing
     * the new measurand selection mode of the corresp. channel this channel index will
     * be added to the channelFeedbackList. When an ads notification message arrives,
     * the channel index will be simply removed from the list.
     * While this list is not empty, the waiting method will wait, otherwise not.
     * Depending on the implementation of the concrete command the channel indexes,
     * which will be added to the list, may be different.
     */
    protected ArrayList<Integer> channelFeedbackList;

    /** Synchronization object */
    protected final Object lock;

    /** The control unit index of this command*/
    protected final int controlUnitIndex;

    /** The length channel index depending on the control unit index */
    protected final int lengthChannelIndex;

    /** The side channel index depending on the control unit index */
    protected final int sideChannelIndex;

    /** Determines if the length channel is enabled for this command */
    protected boolean isLengthChannelActive = false;

    /** Determines if the side channel is enabled for this command */
    protected boolean isSideChannelActive = false;

    /**
     * Constructor; stores references and initializes the helper fields
     * @param controlUnitIndex
     * @param measurandSelectionModel
     * @param writeService
     * @param commandsExecutorService
     */
    protected MeasurandSelectionCmd(final int controlUnitIndex,
            final MeasurandSelectionStateModel measurandSelectionModel,
            final WriteService writeService,
            final ExecutorService commandsExecutorService) {
        this.controlUnitIndex = controlUnitIndex;
        this.writeService = writeService;
        this.commandFactory = new CommandsTransferObjectFactory(writeService);
        this.measurandSelectionStateModel = measurandSelectionModel;
        this.commandsExecutorService = commandsExecutorService;
        // channelFeedbackList is guarded by lock. It is shared between execute(), changed() on the
        // model's notifying thread, and the wait task on the executor thread.
        this.channelFeedbackList = new ArrayList<Integer>();
        this.lock = new Object();

        // Both indexes are derived once from the control unit index and stay fixed for the
        // command's lifetime.
        this.lengthChannelIndex = CuChannel.FromCuIndex(CuChannelId.LENGTH, controlUnitIndex).getRtcChannelIndex();
        this.sideChannelIndex = CuChannel.FromCuIndex(CuChannelId.SIDE, controlUnitIndex).getRtcChannelIndex();
    }

    /**
     * Controls this command, by setting the parameters of this command.
     * This method may be called concurrently, while execute() may be active at the same
     * time from another thread, which may lead to undefined behavior
     * @param isEnabled Determines if this command will be executed
     * @param isLengthChannelActive Determines if the length channel shall be part
     * of this command
     * @param isSideChannelActive Determines if the side channel shall be part of
     * this command
     */
    void setParameters(final boolean isEnabled, final boolean isLengthChannelActive, final boolean isSideChannelActive) {
        logger.debug(this + ": set parameters to isEnabled=" + isEnabled + ", isLengthChannelActive="
                + isLengthChannelActive + ", isSideChannelActive=" + isSideChannelActive);
        // The channel flags are assigned before the enabled property changes. They are not guarded
        // by lock.
        this.isLengthChannelActive = isLengthChannelActive;
        this.isSideChannelActive = isSideChannelActive;
        // execute() reads this property back to decide whether to run at all.
        changeableEnabledSupported.change(isEnabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

    /**
     * Registers this command to the measurand selection state model
     */
    void registerToMeasurandSelectionStateModel() {
        // Without registration changed() is never called. Any non-empty channelFeedbackList is
        // then never emptied, and transferCommands() ends only by timeout.
        measurandSelectionStateModel.addModelListener(this);
    }

    /**
     * Unregisters this command from the measurand selection state model
     */
    void unregisterFromMeasurandSelectionStateModel() {
        measurandSelectionStateModel.removeModelListener(this);
    }

    /**
     * Removes the changed channel from channelFeedbackList and wakes up
     * the waiting thread. See documentation of channelFeedbackList.
     */
    @Override
    public void changed(final int channelIndex) {
        if (logger.isDebugEnabled()) {
            logger.debug(this + ": Got changed notification on channel " + channelIndex + " (control unit " + controlUnitIndex + ")");
        }
        synchronized (lock) {
            // Integer.valueOf selects List.remove(Object) rather than remove(int index), so the
            // channel value is removed, not a position. Only the first occurrence is removed, and
            // a channel that is not in the list leaves it unchanged.
            channelFeedbackList.remove(Integer.valueOf(channelIndex));
            // notifyAll wakes the wait loop, which rechecks whether the list is now empty.
            lock.notifyAll();
        }
    }

    /**
     * This method will be called by the concrete derived classes (command
     * implementations); it writes the commands and waits until feedback for all
     * channels in channelFeedbackList has arrived or the timeout expires
     */
    protected void transferCommands(final List<MeasurandSelectionTransferObject> commandsToTransfer) throws MachineException {
        {
            if (logger.isDebugEnabled()) {
                logger.debug(this + ": Writing " + commandsToTransfer.size() + " command objects");
            }
            try {
                // The writes are acknowledged before the wait starts. Feedback that arrives during
                // writing has already been removed by changed(), so the loop may find the list
                // empty right away.
                new CommandWriter(writeService, commandsToTransfer).writeCommand();
            }
            catch (final CommandException e) {
                throw new MachineException(e);
            }

            // The wait runs on the executor thread so that Future.get() below can bound it with a
            // timeout.
            final Callable<Void> callable = new Callable<Void>() {
                @Override
                public Void call() {
                    synchronized (lock) {
                        if (logger.isDebugEnabled()) {
                            logger.debug(MeasurandSelectionCmd.this + ": Entering wait loop for completion of command");
                        }
                        // A while loop is used because notifyAll fires for every changed channel
                        // and wakeups can be spurious. The list is always re-tested under the
                        // lock.
                        while (!channelFeedbackList.isEmpty()) {
                            try {
                                if (logger.isDebugEnabled()) {
                                    logger.debug(MeasurandSelectionCmd.this + ": Wait... (channel list " + channelFeedbackList + ")");
                                }
                                lock.wait();
                                if (logger.isDebugEnabled()) {
                                    logger.debug(MeasurandSelectionCmd.this + ": ... woke up (channel list " + channelFeedbackList + ")");
                                }
                            }
                            catch (final InterruptedException e) {
                                logger.error("Caught exception", e);
                                Thread.currentThread().interrupt();
                                return null;
                            }
                        }
                        if (logger.isDebugEnabled()) {
                            logger.debug(MeasurandSelectionCmd.this + ": Exited wait loop for completion of command");
                        }
                    }
                    return null;
                }
            };

            final Future<Void> transferFuture = commandsExecutorService.submit(callable);
            try {
                // The timeout comes from the write service. A TimeoutException, ExecutionException
                // or InterruptedException from get() is rethrown as a MachineException that
                // carries this command's description.
                transferFuture.get(writeService.getAdvisedAdsSyncTimeoutMS(), TimeUnit.MILLISECONDS);
            }
            catch (final Exception exception) {
                transferFuture.cancel(true);
                throw new MachineException(this.toString(), exception);
            }

        }
    }

    @Override
    public String toString() {
        return "[MeasurandSelectionCmd(controlUnitIndex=" + controlUnitIndex + ", isLengthChannelActive="
                + isLengthChannelActive + ", isSideChannelActive=" + isSideChannelActive + ")]";
    }
}
