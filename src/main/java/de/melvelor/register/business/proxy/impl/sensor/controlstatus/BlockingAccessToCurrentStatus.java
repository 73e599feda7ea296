/*
 * Blocks a caller until scope data is reported valid or invalid. Each wait runs the Callable of
 * one of two blockers on a shared pool and waits for it with no timeout. Both blockers are built
 * once per instance on the same SensorStatusImpl and are reused on every call.
 */
package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class BlockingAccessToCurrentStatus {

	private static final ThreadFactory threadFactory = new ThreadFactory() {

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "SensorStatusBlocker");
		}
	};

	private static final ExecutorService executor = Executors
			.newCachedThreadPool(threadFactory);

	private final StatusBlockerValid statusBlockerValid;
	private final StatusBlockerInvalid statusBlockerInvalid;

	BlockingAccessToCurrentStatus(SensorStatusImpl sensorStatus) {
	    // 1<<20 equals 1048576 (0x100000) and is passed unchanged to both blockers.
	    this.statusBlockerValid = new StatusBlockerValid(1<<20, sensorStatus);
	    this.statusBlockerInvalid = new StatusBlockerInvalid(1<<20, sensorStatus);
	}

	public void waitUntilScopeDataValid() throws SensorException {
		Future<Void> future = executor.submit(statusBlockerValid.getCallable());

		try {
			// Without a timeout this can block indefinitely; only an interrupt of the calling
			// thread or a failure of the blocker ends it early.
			future.get();
		} catch (Exception e) {
			// Cancelling with interrupt stops the pool thread so it does not keep waiting once the
			// caller has given up.
			future.cancel(true);
			throw new SensorException(e);
		}
	}

	public void waitUntilScopeDataInvalid() throws SensorException {
		Future<Void> future = executor.submit(statusBlockerInvalid.getCallable());

		try {
			future.get();
		} catch (Exception e) {
			future.cancel(true);
			throw new SensorException(e);
		}
	}
}
