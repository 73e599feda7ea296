/*
 * Runs a key command for a given time on a thread from the supplied ExecutorService. The task sets
 * the progress flag, notifies the toggler, presses the key and waits out the duration. Its finally
 * block notifies the toggler again, releases the key and clears the flag. cancel interrupts the
 * wait through the future of the last submitted task, which ends the press early through the same
 * release path. Errors while pressing and MachineException on release are logged and passed to the
 * exception handler rather than thrown to the caller.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.register.machine.component.common.commandwriters.CommandException;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.register.commands.KeyCommand;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

/**
 * Class for executing a command for specific time.
 */
class DistanceExecutor {
    private static final Logger logger = Logger.getLogger(DistanceExecutor.class);

    private final int channelIndex;

    private final ExecutorService executorService;

    private final ArrowKeysModeMotorCommandToggler motorModeCommandToggler;

    private final Changeable<Boolean> inProgressChangeable;

    private final ExceptionHandler exceptionHandler;

    /**
     * Holds only the most recently submitted task; execute does not cancel an earlier one, so
     * cancel reaches only the newest.
     */
    private Future<?> future;

    public DistanceExecutor(
            final int channelIndex,
            final ExecutorService executorService,
            final ArrowKeysModeMotorCommandToggler motorModeCommandToggler,
            final Changeable<Boolean> inProgressChangeable,
            final ExceptionHandler exceptionHandler) {
        this.channelIndex = channelIndex;
        this.executorService = executorService;
        this.motorModeCommandToggler = motorModeCommandToggler;

        this.inProgressChangeable = inProgressChangeable;
        this.exceptionHandler = exceptionHandler;
    }

    /**
     * Returns as soon as the task is submitted; the press itself happens on the executor's thread.
     */
    void execute(final KeyCommand command, final double timeInSec) {
        final Runnable runnable =
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (logger.isDebugEnabled()) {
                                logger.debug("start keyPressed(); for " + timeInSec + " seconds");
                            }
                            inProgressChangeable.change(true);
                            motorModeCommandToggler.onProgressStart();
                            command.keyPressed();

                            // Joining the current thread cannot end by that thread finishing, so
                            // this waits the full time unless interrupted. The seconds are turned
                            // into milliseconds, truncated to int and made positive, so -5.0
                            // becomes 5000.
                            Thread.currentThread()
                                    .join(Math.abs(Double.valueOf(timeInSec * 1000).intValue()));
                        } catch (final InterruptedException exception) {
                            if (logger.isDebugEnabled()) {
                                logger.debug("expected interruption", exception);
                            }
                            return;
                        } catch (final Throwable throwable) {
                            logger.error("", throwable);
                            exceptionHandler.setException(
                                    DistanceExecutor.class, "execute(...)", throwable);
                        } finally {
                            try {
                                if (logger.isDebugEnabled()) {
                                    logger.debug("end keyReleased();");
                                }
                                // The toggler's end notification is guarded separately, so a
                                // CommandException from it is only logged and keyReleased still
                                // runs.
                                try {
                                    motorModeCommandToggler.onProgressEnd();
                                } catch (CommandException exception) {
                                    logger.error("", exception);
                                }
                                command.keyReleased();
                            } catch (final MachineException e) {
                                logger.error("", e);
                                exceptionHandler.setException(
                                        DistanceExecutor.class, "execute(...)", e);
                            }
                            // Progress is cleared after the release attempt, also when the release
                            // failed with a MachineException.
                            inProgressChangeable.change(false);
                        }
                    }
                };
        future = executorService.submit(runnable);
    }

    void cancel() {
        // A task that already finished, or none submitted yet, needs no cancel; cancel(true)
        // interrupts a running task and keeps a queued one from starting.
        if (future != null && !future.isDone()) {
            logger.debug("start cancel()");
            future.cancel(true);
        }
    }

    @Override
    public String toString() {
        return DistanceExecutor.class.getSimpleName() + "[" + channelIndex + "]";
    }
}
