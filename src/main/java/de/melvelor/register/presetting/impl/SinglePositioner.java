/*
 * Drives one axis to an absolute target as a Callable. call stops any running motion, triggers the
 * absolute move, and blocks on the shared SinglePositionerState until motion feedback reports that
 * the command started and finished. The motion listener updates that state and notifies waiters,
 * while cancel, called from another thread, sets the cancel flag and wakes them. Progress goes out
 * through a property: ACTIVE with the current speed once the move starts, then FINISHED or
 * CANCELLED with speed zero.
 */
package de.melvelor.register.presetting.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.motion.MotionControl;
import de.melvelor.register.machine.processor.api.motion.commands.AbsoluteMotion;
import de.melvelor.register.machine.processor.api.motion.commands.CancelMotion;
import de.melvelor.register.machine.processor.api.motion.feedback.Motion;

import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

class SinglePositioner implements Callable<Void> {
    private static final Logger log = Logger.getLogger(SinglePositioner.class);
    private final String debugIdentifier;

    private final AbsoluteMotion absoluteMotionCommand;
    private final CancelMotion cancelMotionCommand;

    private final Listenable<Motion> motionListenable;

    private final double targetPositionMm;

    private final SinglePositionerState state = new SinglePositionerState();

    /**
     * Latches the start flag or the finish flag, depending on whether feedback reports a command
     * in progress. A waiter that has reset a flag therefore still sees a transition that happened
     * while it was not waiting.
     */
    private final Listenable.Listener<Motion> motionListener = new Listenable.Listener<Motion>() {

        @Override
        public void changed(Motion motion) {
            log.debug(debugIdentifier + " changed(motion=" + motion + ") ...");

            synchronized (state) {
                state.isProcessingMotorCommand = motion.isProcessingMotionCommand();
                state.currentMotionSpeedMicrometerPerSecond = motion.getCurrentMotionSpeedMicroMeterPerSecond();
                if (motion.isProcessingMotionCommand()) {
                    state.isProcessingStarted = true;
                } else {
                    state.isProcessingFinished = true;
                }
                state.notifyAll();

                log.debug(debugIdentifier + " changed(Motion): changed state to " + state);

            }
        }
    };

    SinglePositioner(String debugIdentifier, MotionControl motionControl, double targetPositionMm) {
        this.debugIdentifier = debugIdentifier;

        this.targetPositionMm = targetPositionMm;

        this.absoluteMotionCommand = motionControl.getMotionCommands().getAbsoluteMotion();
        this.cancelMotionCommand = motionControl.getMotionCommands().getCancelMotion();
        this.motionListenable = motionControl.getMotionFeedback().getMotionListenable();
    }

    /**
     * Listeners obtained through getProcessingListenable receive each ProcessingState published by
     * call.
     */
    private DefaultPropertyManager<ProcessingState> processingProperty = new DefaultPropertyManager<ProcessingState>(
            SinglePositioner.class.getSimpleName());

    Listenable<ProcessingState> getProcessingListenable() {
        return processingProperty.getListenable();
    }

    @Override
    public Void call() throws Exception {
        log.debug(debugIdentifier + " call called");

        // Clears the flags of an earlier run, so the same instance can be called again.
        this.state.init();

        boolean completed = false;
        this.motionListenable.addListener(motionListener);
        try {

        synchronized (this.state) {
            log.debug(debugIdentifier + " call(), before first cancelMotion: state=" + state);
            // Stopping the motor first means the absolute move starts from a still axis. Waiting
            // while holding the lock works because wait releases it for the listener.
            cancelMotion();
            waitUntilCommandFinished();
        }

        synchronized (this.state) {
            log.debug(debugIdentifier + " call(), before absoluteMotion: state=" + state);
            absoluteMotion();
            waitUntilCommandStarted();
            // ACTIVE carries the speed last reported by motion feedback, which is 0 if no feedback
            // has arrived since init.
            processingProperty.getChangeable().change(
                    new ProcessingState(state.currentMotionSpeedMicrometerPerSecond, ProcessingState.Processing.ACTIVE));
            waitUntilCommandFinished();
        }
        // Reached when cancel ended one of the waits. The motor is told to stop, and the loop
        // below has no cancel-flag exit, so it returns only once feedback shows the motor idle. An
        // InterruptedException here leaves call, and CANCELLED is published.
        if (state.isCancelRequested) {
            synchronized (this.state) {
                log.debug(debugIdentifier + " call(), before requested cancelMotion: state=" + state);
                cancelMotion();
                state.isProcessingFinished = false;
                while (state.isProcessingMotorCommand && !state.isProcessingFinished) {
                    state.wait();
                }
            }

        }
        completed = true;
        // The listener is removed before the final state is published, so no further feedback
        // changes the state. A failed command publishes CANCELLED.
        } finally {
        this.motionListenable.removeListener(motionListener);

        processingProperty.getChangeable().change(
                new ProcessingState(0., state.isCancelRequested || !completed ? ProcessingState.Processing.CANCELLED
                        : ProcessingState.Processing.FINISHED));
        }
        return null;
    }

    /**
     * The waits in call check this flag, so they return, and call then sends the cancel command
     * itself.
     */
    void cancel() {
        synchronized (this.state) {
            state.isCancelRequested = true;
            state.notifyAll();
        }
    }

    private void cancelMotion() throws MachineException {

        log.debug(debugIdentifier + " cancelMotion...");

        this.cancelMotionCommand.cancelMotion();
    }

    private void absoluteMotion() throws MachineException {
        // Narrowing to short drops the fraction before sending, so 12.7 mm becomes 12.
        log.debug(debugIdentifier + " absoluteMotion( " + (short) targetPositionMm + " ) ...");

        this.absoluteMotionCommand.triggerMoveAbsolute((short) targetPositionMm);
    }

    /**
     * Resets the finish flag, then waits until feedback reports no command in progress or a cancel
     * is requested. If the motor is already idle, it returns at once. Interrupts are logged and
     * the wait resumes.
     */
    private void waitUntilCommandFinished() {
        log.debug(debugIdentifier + " waitUntilCommandFinished...");

        synchronized (state) {
            state.isProcessingFinished = false;

            log.debug(debugIdentifier + " waitUntilCommandFinished() before while: state=" + state);

            while (state.isProcessingMotorCommand && !state.isProcessingFinished && !state.isCancelRequested) {
                try {
                    state.wait();
                    log.debug(debugIdentifier + " waitUntilCommandFinished() in while, after wait: state=" + state);

                } catch (InterruptedException e) {
                    log.error(debugIdentifier + " Caught exception", e);
                }
            }
            log.debug(debugIdentifier + " waitUntilCommandFinished() after while: state=" + state);
        }
    }

    /**
     * Waits until feedback reports a command in progress, through either the live flag or the
     * latched start flag, or until a cancel is requested.
     */
    private void waitUntilCommandStarted() {
        log.debug(debugIdentifier + " waitUntilCommandStarted...");

        synchronized (state) {
            state.isProcessingStarted = false;

            log.debug(debugIdentifier + " waitUntilCommandStarted() before while: state=" + state);

            while (!state.isProcessingMotorCommand && !state.isProcessingStarted && !state.isCancelRequested) {
                try {
                    state.wait();
                    log.debug(debugIdentifier + " waitUntilCommandStarted() in while, after wait: state=" + state);
                } catch (InterruptedException e) {
                    log.error(debugIdentifier + " Caught exception", e);
                }
            }
            log.debug(debugIdentifier + " waitUntilCommandStarted() after while: state=" + state);
        }
    }
}
