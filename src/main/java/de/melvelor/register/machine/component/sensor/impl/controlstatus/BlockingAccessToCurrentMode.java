/*
 * Turns an asynchronous mode wait into a blocking call. Each public method builds a fresh
 * ModeBlocker for one target mode, runs its callable on the shared pool and waits on the Future.
 * Any failure of that wait, whether a timeout, an interruption or an exception from the blocker,
 * cancels the task and is rethrown as SensorException. The three methods differ only in the Mode
 * they pass.
 */
package de.melvelor.register.machine.component.sensor.impl.controlstatus;

import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Blocks the caller until the sensor reports a given mode, giving up after 40000 ms (40 s). A
 * wait that is given up is cancelled, which ends its blocker.
 */
public class BlockingAccessToCurrentMode {

	/**
	 * Package-visible so that ModeBlocker logs through this same logger.
	 */
	static final Logger logger = Logger.getLogger(BlockingAccessToCurrentMode.class);

	private static final ThreadFactory threadFactory = new ThreadFactory() {

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "SensorModeBlocker");
		}
	};

	/**
	 * The cached pool reuses an idle thread or creates a new one, so concurrent waits do not queue
	 * behind each other.
	 */
	private static final ExecutorService executor = Executors
			.newCachedThreadPool(threadFactory);

	private final int sensorIndex;
	private final SensorStatusImpl sensorStatus;

	BlockingAccessToCurrentMode(int sensorIndex, SensorStatusImpl sensorStatus) {
		this.sensorIndex = sensorIndex;
		this.sensorStatus = sensorStatus;
	}

	public void waitUntilModeChangedToOperational() throws SensorException {
		ModeBlocker blocker = new ModeBlocker(sensorIndex,
				Mode.OPERATIONAL, sensorStatus);
		Future<Void> future = executor.submit(blocker.getCallable());

		try {
			future.get(40000, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			// Interrupting the blocker ends its wait, and its finally block then removes its
			// listener from the sensor status.
			future.cancel(true);
			throw new SensorException(e);
		}
	}

	public void waitUntilModeChangedToCalibration() throws SensorException {
		ModeBlocker blocker = new ModeBlocker(sensorIndex,
				Mode.CALIBRATION, sensorStatus);
		Future<Void> future = executor.submit(blocker.getCallable());

		try {
			future.get(40000, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			future.cancel(true);
			throw new SensorException(e);
		}
	}

	public void waitUntilModeChangedToIdle() throws SensorException {
		ModeBlocker blocker = new ModeBlocker(sensorIndex,
				Mode.IDLE, sensorStatus);
		Future<Void> future = executor.submit(blocker.getCallable());

		try {
			future.get(40000, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			future.cancel(true);
			throw new SensorException(e);
		}
	}
}
