/*
 * Blocks a caller until the operational status reports measure active, then has a RuntimeWriter
 * write its transfer objects and asks the operational command to update parameters. A listener
 * stores each new status under a shared monitor and wakes any waiters; write attaches that
 * listener only for the duration of the wait. The constructor is package-private, so
 * RuntimeUpdaterFactory creates the instances.
 */
package de.melvelor.register.business.proxy.impl.sensor.runtime;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandOperational;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusOperational;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import org.apache.log4j.Logger;

public class RuntimeUpdater {
	private static final Logger logger = Logger.getLogger(RuntimeUpdater.class);

	private final int sensorIndex;
	private final CommandOperational commandOperational;
	private final StatusOperational statusOperational;
	/**
	 * Lock shared by the listener thread, which stores statuses, and the thread waiting in write.
	 */
	private final Object monitor;
	/**
	 * Latest status from the listener. It is null until the first notification and is kept across
	 * write calls, so a later call can continue at once if the last stored status reported measure
	 * active.
	 */
	private StatusOperational currentStatusOperational;

	RuntimeUpdater(final int sensorIndex, final CommandOperational commandOperational, final StatusOperational statusOperational) {
		this.sensorIndex = sensorIndex;
		this.commandOperational = commandOperational;
		this.statusOperational = statusOperational;
		this.monitor = new Object();
	}

	private final Listenable.Listener<StatusOperational> statusOperationalListener = new Listenable.Listener<StatusOperational>() {
		@Override
		public void changed(final StatusOperational newStatusOperational) {
			synchronized (monitor) {
				currentStatusOperational = newStatusOperational;
				monitor.notifyAll();
			}
		}
	};

	/**
	 * Returns false if the wait was interrupted before measure active was reported.
	 */
	private boolean waitUntilInMeasureActive() {
		synchronized (monitor) {
			// The condition is checked again after each wake-up, which covers spurious wake-ups
			// and statuses that are not yet measure active.
			while ((currentStatusOperational == null) || !currentStatusOperational.isMeasureActive()) {
				try {
					monitor.wait();
				} catch (final InterruptedException exception) {
					logger.error("Unexpected interruption.", exception);
					// Restores the interrupt flag, so callers further up can still see that the
					// thread was interrupted.
					Thread.currentThread().interrupt();
					return false;
				}
			}
		}
		return true;
	}

	public void write(final RuntimeWriter runtimeWriter) throws SensorException {
		if (logger.isDebugEnabled()) {
			logger.debug(this + " writing transferobjects");
		}

		// The listener is attached only while waiting. The call blocks with no limit until measure
		// active is reported, or until the thread is interrupted.
		statusOperational.getListenable().addListener(statusOperationalListener);
		final boolean measureActive = waitUntilInMeasureActive();
		// The listener is removed before any exception is thrown, so it never stays attached after
		// an interrupted wait.
		statusOperational.getListenable().removeListener(statusOperationalListener);
		if (!measureActive) {
			throw new SensorException(this + " interrupted while waiting for measure active");
		}

		runtimeWriter.writeTransferObjects();

		// Runs only after the transfer objects have been written; if writeTransferObjects throws,
		// updateParameter is skipped.
		commandOperational.updateParameter();

		if (logger.isDebugEnabled()) {
			logger.debug(this + " written");
		}
	}

	@Override
	public String toString() {
		return RuntimeUpdater.class.getSimpleName() + "[" + sensorIndex + "]";
	}
}
