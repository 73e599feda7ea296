/*
 * Blocks a caller until every bit of a given mask is set in a sensor's status word. A listener
 * registered with SensorStatusImpl in the constructor stores each new status and calls notifyAll.
 * The Callable from getCallable waits on that monitor until the mask is satisfied. Because
 * registration replays any stored status, a sensor that already matches lets call return without
 * waiting.
 */
package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

import de.melvelor.register.business.proxy.impl.sensor.api.Mode;

import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

/**
 * Class that blocks a thread that waits for a certain status bit mask of the specified sensor.
 * 
 */
final class StatusBlockerValid {

    private final static Logger logger = BlockingAccessToCurrentMode.logger;

    private final long expectedStatusBitMask;

    private final SensorStatusImpl.Listener sensorStatusListener;
    private final Object lastFeedbackMonitor;

    private final Callable<Void> callable;

    /**
     * Guarded by lastFeedbackMonitor. It is 0 until the first notification, so any nonzero mask
     * waits for at least one report.
     */
    private long currentStatus;

    /**
     * {@link StatusBlockerValid} constructor.
     * 
     * @param expectedStatusBitMask
     *            bit mask which has to be 1 for all bits reported by SensorProxy
     * @param sensorStatus
     *            sensor status of which changes will be monitored
     */
    public StatusBlockerValid(final long expectedStatusBitMask, final SensorStatusImpl sensorStatus) {
        this.expectedStatusBitMask = expectedStatusBitMask;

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
                    logger.debug(this + " Trying to acquire lock in order to wait for status bit mask 0x"
                            + Long.toHexString(expectedStatusBitMask));
                }
                synchronized (lastFeedbackMonitor) {
                    // For mask 0x6, status 0x2 gives 0x2 and keeps waiting, while status 0x7 gives
                    // 0x6 and ends the wait; a mask of 0 never waits. Rechecking in a loop covers
                    // spurious wakeups and updates that still miss bits.
                    while ((currentStatus & expectedStatusBitMask) != expectedStatusBitMask) {
                        try {
                            if (logger.isDebugEnabled()) {
                                logger.debug(this + " Waiting for status bit mask 0x" + Long.toHexString(expectedStatusBitMask));
                            }

                            lastFeedbackMonitor.wait();
                        } catch (InterruptedException e) {
                            logger.error(this + " Caught exception", e);
                            // wait clears the interrupt flag when it throws, so the flag is set
                            // again before rethrowing for code further up the stack.
                            Thread.currentThread().interrupt();
                            throw e;
                        }
                    }

                    if (logger.isDebugEnabled()) {
                        logger.debug(this + " Status is now 0x" + Long.toHexString(currentStatus));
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
