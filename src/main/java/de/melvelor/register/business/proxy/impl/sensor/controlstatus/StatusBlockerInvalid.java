/*
 * Blocks a caller until every bit of a given mask is clear in a sensor's status word. The
 * constructor registers a listener with SensorStatusImpl that stores each new status and wakes any
 * waiters. The Callable from getCallable waits on the same monitor and returns once the condition
 * holds. Registration replays any stored status right away, so the wait starts from the current
 * value.
 */
package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

import de.melvelor.register.business.proxy.impl.sensor.api.Mode;

import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

/**
 * Class that blocks a thread that waits for a certain status bit mask of the specified sensor.
 * 
 */
final class StatusBlockerInvalid {

    /**
     * Shares the logger of BlockingAccessToCurrentMode.
     */
    private final static Logger logger = BlockingAccessToCurrentMode.logger;

    private final long expectedInverseStatusBitMask;

    private final SensorStatusImpl.Listener sensorStatusListener;
    private final Object lastFeedbackMonitor;

    private final Callable<Void> callable;

    /**
     * Written by the listener and read by the callable, both only under lastFeedbackMonitor. It
     * stays 0 until the first notification, so with no status yet the condition is already met.
     */
    private long currentStatus;

    /**
     * {@link StatusBlockerInvalid} constructor.
     * 
     * @param expectedInverseStatusBitMask
     *            inverse (1 if 0, 0 if 1) bit mask which has to be 1 for all bits reported by SensorProxy
     * @param sensorStatus
     *            sensor status of which changes will be monitored
     */
    public StatusBlockerInvalid(final long expectedInverseStatusBitMask, final SensorStatusImpl sensorStatus) {
        this.expectedInverseStatusBitMask = expectedInverseStatusBitMask;

        this.lastFeedbackMonitor = new Object();

        this.sensorStatusListener = new SensorStatusImpl.Listener() {
            public void changed(final Mode newMode, final long newStatus) {
                synchronized (lastFeedbackMonitor) {
                    currentStatus = newStatus;

                    lastFeedbackMonitor.notifyAll();
                }
            }
        };

        this.callable = new Callable<Void>() {

            public Void call() throws Exception {
                if (logger.isDebugEnabled()) {
                    logger.debug(this + " Trying to acquire lock in order to wait for inverse status bit mask 0x"
                            + Long.toHexString(expectedInverseStatusBitMask));
                }
                synchronized (lastFeedbackMonitor) {
                    // Inverting the status turns cleared bits into ones. For mask 0x3 and status
                    // 0x1, ~status & 0x3 is 0x2, so it waits; status 0x4 gives 0x3, so it returns.
                    // The loop also absorbs spurious wakeups.
                    while ((~currentStatus & expectedInverseStatusBitMask) != expectedInverseStatusBitMask) {
                        try {
                            if (logger.isDebugEnabled()) {
                                logger.debug(this + " Waiting for inverse status bit mask 0x"
                                        + Long.toHexString(expectedInverseStatusBitMask));
                            }

                            // wait releases the monitor so the listener can store a newer status
                            // and call notifyAll.
                            lastFeedbackMonitor.wait();
                        } catch (InterruptedException e) {
                            logger.error(this + " Caught exception", e);
                            // Rethrows so that call ends with the InterruptedException.
                            throw e;
                        }
                    }

                    if (logger.isDebugEnabled()) {
                        logger.debug(this + "Inverse status is now 0x" + Long.toHexString(~currentStatus));
                    }
                }
                return null;
            }
        };

        sensorStatus.addListener(sensorStatusListener);
    }

    Callable<Void> getCallable() {
        return callable;
    }
}
