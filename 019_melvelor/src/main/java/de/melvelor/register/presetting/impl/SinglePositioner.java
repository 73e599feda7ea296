/*
 * Drives one axis to a target position as a Callable. call first cancels any running motion, then
 * triggers an absolute move, and sends a second cancel if one was requested meanwhile. Each step
 * blocks on the state monitor until motion feedback, delivered to changed while this object is
 * registered as a listener, reports that the motor command has started or finished, or until
 * cancel wakes the waiter. Progress goes out on processingProperty: ACTIVE with the current speed
 * once the move starts, then FINISHED or CANCELLED with speed 0. cancel may be called from another
 * thread while call runs.
 */
package de.melvelor.register.presetting.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.motion.MotionControl;
import de.melvelor.register.machine.functioncontrol.motion.commands.AbsoluteMotion;
import de.melvelor.register.machine.functioncontrol.motion.commands.CancelMotion;
import de.melvelor.register.machine.functioncontrol.motion.feedback.Motion;

import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

/**
 * Manages the movement to a target position and aborting of the movement.
 */
class SinglePositioner implements Callable<Void>, Listenable.Listener<Motion> {
    
    private final static Logger log = Logger.getLogger(SinglePositioner.class);
    
    private final String debugIdentifier;
    private final AbsoluteMotion absoluteMotionCommand;
    private final CancelMotion cancelMotionCommand;
    private final Listenable<Motion> motionListenable;
    private final double targetPositionMm;
    
    /**
     * Flags shared by the thread running call, the feedback thread calling changed and any thread
     * calling cancel; those methods guard them by synchronizing on this object.
     */
    private class State {
        /**
         * Resets every flag at the start of each call, so one instance can be run again; a cancel
         * requested before call starts is cleared here.
         */
        void init() {
            isCancelRequested = false;
            isProcessingFinished = false;
            isProcessingStarted = false;
            isProcessingMotorCommand = false;
            currentMotionSpeedMicrometerPerSecond = 0;
        }
        
        boolean isCancelRequested = false;
        /**
         * isProcessingMotorCommand mirrors the latest feedback, while isProcessingStarted and
         * isProcessingFinished are edge flags that changed sets and the wait methods clear before
         * waiting.
         */
        boolean isProcessingMotorCommand;
        boolean isProcessingStarted;
        boolean isProcessingFinished;
        double currentMotionSpeedMicrometerPerSecond;
        
        @Override
        public String toString() {
            return "[SinglePositioner.State(isCancelRequested=" + isCancelRequested + ", " +
                    "isProcessingMotorCommand=" + isProcessingMotorCommand + ", " +
                    "isProcessingStarted=" + isProcessingStarted + ", " +
                    "isProcessingFinished=" + isProcessingFinished + ")]";
        }
    }
    private final State state = new State();
    
    SinglePositioner(
            String debugIdentifier,
            MotionControl motionControl,
            double targetPositionMm)
    {
        this.debugIdentifier = debugIdentifier;
        this.targetPositionMm = targetPositionMm;
        
        absoluteMotionCommand = motionControl.getMotionCommands().getAbsoluteMotion();
        cancelMotionCommand = motionControl.getMotionCommands().getCancelMotion();
        motionListenable = motionControl.getMotionFeedback().getMotionListenable();
    }

    /**
     * Phase reported to listeners of getProcessingListenable.
     */
    enum Processing {
        ACTIVE, FINISHED, CANCELLED
    }
    
    /**
     * Immutable snapshot pairing a phase with a speed in micrometers per second; its constructor
     * is private, so only this class creates instances.
     */
    class ProcessingState {
        private final Processing processing;
        private final double motionSpeedMicrometerPerSecond;

        private ProcessingState(double motionSpeedMicrometerPerSecond, Processing processing) {
            this.motionSpeedMicrometerPerSecond = motionSpeedMicrometerPerSecond;
            this.processing = processing;
        }
        
        Processing getProcessing() {
            return processing;
        }
        
        double getMotionSpeedMicrometerPerSecond() {
            return motionSpeedMicrometerPerSecond;
        }
    }
    /**
     * Listeners receive one ProcessingState for each change made in call.
     */
    private DefaultPropertyManager<ProcessingState> processingProperty = new DefaultPropertyManager<>(SinglePositioner.class.getSimpleName());
    Listenable<ProcessingState> getProcessingListenable() {
        return processingProperty.getListenable();
    }
    
    @Override
    public Void call() throws Exception {
        state.init();
        
        // Registering before the first command means feedback caused by that command reaches
        // changed.
        motionListenable.addListener(this);
        
        // The monitor is held from sending the command until wait() releases it, so changed blocks
        // until the waiter is ready and a quick feedback change cannot slip in between.
        synchronized (state) {
            log.debug(debugIdentifier + " call(), before first cancelMotion: state=" + state);
            cancelMotion();
            // When the motor reports no command in progress, this returns at once, so cancelling
            // an idle axis does not block.
            waitUntilCommandFinished();
        }

        synchronized (state) {
            log.debug(debugIdentifier + " call(), before absoluteMotion: state=" + state);
            absoluteMotion();
            // The ACTIVE speed is whatever the latest feedback reported; if the start wait ended
            // through cancel, it can still be 0.
            waitUntilCommandStarted();
            processingProperty.getChangeable().change(new ProcessingState(state.currentMotionSpeedMicrometerPerSecond, Processing.ACTIVE));
            waitUntilCommandFinished();
        }

        // A cancel during the move only ends the wait; this block sends the actual cancel command
        // to the motor.
        if (state.isCancelRequested) {
            synchronized (state) {
                log.debug(debugIdentifier + " call(), before requested cancelMotion: state=" + state);
                cancelMotion();
                waitUntilCommandFinished();
            }
        }

        // Feedback arriving after this no longer changes state.
        motionListenable.removeListener(this);

        // The final speed is always 0, and CANCELLED is chosen whenever a cancel was requested at
        // any point in this call, even if the target had already been reached.
        processingProperty.getChangeable().change(new ProcessingState(0, state.isCancelRequested ? Processing.CANCELLED : Processing.FINISHED));
        return null;
    }
    
    /**
     * Sets the flag and wakes the waiting step; both wait loops test the flag, so the current wait
     * returns.
     */
    void cancel() {
        synchronized (state) {
            state.isCancelRequested = true;
            state.notifyAll();
        }
    }
    
    private void cancelMotion() throws MachineException {
        log.debug(debugIdentifier + " cancelMotion...");
        cancelMotionCommand.cancelMotion();
    }
    
    private void absoluteMotion() throws MachineException {
        // The cast to short drops the fraction, so a target of 12.7 mm is sent as 12.
        log.debug(debugIdentifier + " absoluteMotion( " + (short) targetPositionMm + " ) ...");
        absoluteMotionCommand.triggerMoveAbsolute((short) targetPositionMm);
    }
    
    /**
     * Returns once the motor reports no command in progress, a finish edge arrives, or a cancel is
     * requested. The finish flag is cleared first so only a notification after this point counts,
     * and an interrupt is logged before the loop waits again.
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
                } catch (InterruptedException ex) {
                    log.error(debugIdentifier + " Caught exception", ex);
                }
            }
            log.debug(debugIdentifier + " waitUntilCommandFinished() after while: state=" + state);
        }
    }

    /**
     * Counterpart of waitUntilCommandFinished: returns once a command is reported in progress, a
     * start edge arrives, or a cancel is requested; an interrupt is logged and the wait continues.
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
                } catch (InterruptedException ex) {
                    log.error(debugIdentifier + " Caught exception", ex);
                }
            }
            log.debug(debugIdentifier + " waitUntilCommandStarted() after while: state=" + state);
        }
    }
    
    /**
     * Copies feedback into state and sets the start edge while a command is in progress, otherwise
     * the finish edge; notifyAll makes the waiting step recheck its condition.
     */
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
}
