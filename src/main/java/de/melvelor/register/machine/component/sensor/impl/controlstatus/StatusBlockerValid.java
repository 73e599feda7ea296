/*
 * Builds a Callable that blocks until every bit of a given mask is set in the sensor status. A
 * listener registered with SensorStatusImpl in the constructor stores each reported status under
 * lastFeedbackMonitor and wakes waiters. call() waits on the same monitor and rechecks until the
 * mask is covered. Callers obtain the Callable through getCallable.
 */
package de.melvelor.register.machine.component.sensor.impl.controlstatus;

import de.melvelor.register.machine.component.sensor.api.Mode;

import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

final class StatusBlockerValid {
    private static final Logger logger = BlockingAccessToCurrentMode.logger;

    private final long expectedStatusBitMask;

    private final Object lastFeedbackMonitor;

    /**
     * Stays 0 until a status is reported, which may already happen during registration in the
     * constructor; guarded by lastFeedbackMonitor.
     */
    private long currentStatus;

    /**
     * Runs for each reported status; notifyAll wakes every thread in call() so it tests the new
     * value against the mask.
     */
    private final SensorStatusImpl.Listener sensorStatusListener = new SensorStatusImpl.Listener() {
        public void changed(final Mode newMode, long newStatus) {
            synchronized (lastFeedbackMonitor) {
                StatusBlockerValid.this.currentStatus = newStatus;
                lastFeedbackMonitor.notifyAll();
            }
        }
    };

    private final Callable<Void> callable = new Callable<Void>() {
        @Override
        public Void call() throws Exception {
            if (logger.isDebugEnabled()) {
                logger.debug(this + " Trying to acquire lock in order to wait for status bit mask 0x"
                        + Long.toHexString(expectedStatusBitMask));
            }
            // The while loop tolerates wake-ups whose status still lacks mask bits. Example: with
            // mask 0x08, status 0x0A gives 0x08 and call() returns; status 0x02 gives 0 and it
            // waits again. A mask of 0 never waits.
            synchronized (lastFeedbackMonitor) {
                // Check current status bit mask against expected status bit mask
                while ((currentStatus & expectedStatusBitMask) != expectedStatusBitMask) {
                    // An interrupt is logged and ends the wait.
                    try {
                        if (logger.isDebugEnabled()) {
                            logger.debug(this + " Waiting for status bit mask 0x"
                                    + Long.toHexString(expectedStatusBitMask));
                        }

                        // Wait until status has been changed, in this case the callback for this object is invoked
                        lastFeedbackMonitor.wait();
                    } catch (InterruptedException e) {
                        logger.error(this + " Caught exception", e);
                        // Rethrowing ends call() with the InterruptedException rather than
                        // resuming the wait.
                        throw e;
                    }
                }

                if (logger.isDebugEnabled()) {
                    logger.debug(this + " Status is now 0x" + Long.toHexString(currentStatus));
                }
            }

            // Only return null to fulfill the callable requirement
            return null;
        }
    };

    /**
     * addListener delivers the current status at once if one exists, so a condition that already
     * holds ends call() without waiting.
     */
    public StatusBlockerValid(final long expectedStatusBitMask, final SensorStatusImpl sensorStatus) {
        this.expectedStatusBitMask = expectedStatusBitMask;
        this.lastFeedbackMonitor = new Object();
        // Register for register status
        sensorStatus.addListener(this.sensorStatusListener);
    }

    Callable<Void> getCallable() {
        return this.callable;
    }

}
