/*
 * Waits on a private monitor until a listener on the sensor status has reported the expected mode.
 * The callable registers the listener and loops on wait() until the last reported mode equals the
 * target. It removes the listener in a finally block, so the listener is unregistered on success
 * and on interruption alike. The listener writes currentMode and wakes the waiter under the same
 * monitor, which keeps each update and the loop check consistent.
 */
package de.melvelor.register.machine.component.sensor.impl.controlstatus;

import de.melvelor.register.machine.component.sensor.api.Mode;

import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

final class ModeBlocker {

	private static final Logger logger = BlockingAccessToCurrentMode.logger;

	private final SensorStatusImpl sensorStatus;
	private final Mode expectedMode;
	/**
	 * Starts as null, so the loop keeps waiting until the listener has delivered at least one
	 * mode.
	 */
	private Mode currentMode;
	private final String stringRepresentation;
	private final Object lastFeedbackMonitor;

	private final SensorStatusImpl.Listener sensorStatusListener = new SensorStatusImpl.Listener() {

		@Override
		public void changed(Mode newMode, long status) {
			synchronized (lastFeedbackMonitor) {
				currentMode = newMode;
				lastFeedbackMonitor.notifyAll();
			}
		}
	};

	public ModeBlocker(int sensorIndex, Mode expectedMode,
			SensorStatusImpl sensorStatus) {
		this.expectedMode = expectedMode;
		this.sensorStatus = sensorStatus;
		this.stringRepresentation = ModeBlocker.class.getSimpleName() + "[" + sensorIndex + "] " + expectedMode;
		this.lastFeedbackMonitor = new Object();
	}

	private final Callable<Void> callable = new Callable<Void>() {

		@Override
		public Void call() throws Exception {
			// Names the pool thread after this blocker, e.g. "ModeBlocker[2] IDLE". A reused pool
			// thread keeps that name.
			Thread.currentThread().setName(stringRepresentation);
			try {
				sensorStatus.addListener(sensorStatusListener);
				if (logger.isDebugEnabled()) {
					logger.debug(sensorStatus + " Trying to acquire lock in order to wait for "
							+ expectedMode);
				}
				synchronized (lastFeedbackMonitor) {
					while (currentMode == null
							|| !currentMode.equals(expectedMode)) {
						try {
							if (logger.isDebugEnabled()) {
								logger.debug(sensorStatus + " Waiting for "
										+ expectedMode);
							}
							// Spurious wakeups and changes to other modes just repeat the loop
							// check.
							lastFeedbackMonitor.wait();
						} catch (InterruptedException e) {
							logger.error(sensorStatus + " Caught exception", e);
							throw e;
						}
					}
					if (logger.isDebugEnabled()) {
						logger.debug(sensorStatus + " Mode is now "
								+ expectedMode);
					}
				}
			} finally {
				sensorStatus.removeListener(sensorStatusListener);
			}
			return null;
		}
	};

	Callable<Void> getCallable() {
		return callable;
	}

}
