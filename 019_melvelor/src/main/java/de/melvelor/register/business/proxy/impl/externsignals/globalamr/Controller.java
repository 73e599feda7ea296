/*
 * Keeps the set of measurements whose AMR is currently active and, after each change, queues a
 * write of whether that set is non-empty to the global AMR state signal on one dedicated worker
 * thread. Callers change the set under the object lock, and the queued writes run one at a time in
 * the order they were queued, so the last write reflects the latest set.
 */
package de.melvelor.register.business.proxy.impl.externsignals.globalamr;

import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;
import de.melvelor.register.machine.functioncontrol.measurement.Measurement;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

class Controller {
	private static final Logger log = Logger.getLogger(Controller.class);
	private final ExecutorService singleThreadExecutor;
	/**
	 * Guarded by this object's lock; only the synchronized methods reach it.
	 */
	private final Set<Measurement> measurementsWithActiveAmr = new HashSet<Measurement>();
	private final GlobalAmrStateSignal globalAmrStateSignal;

	Controller(GlobalAmrStateSignal globalAmrStateSignal) {
		this.globalAmrStateSignal = globalAmrStateSignal;
		singleThreadExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {

			@Override
			public Thread newThread(Runnable runnable) {
				return new Thread(runnable, "Global AMR controller");
			}
		});
	}

	/**
	 * Adding a measurement that is already present leaves the set unchanged but still queues a
	 * write.
	 */
	synchronized void setAmrActive(Measurement measurement) {
		measurementsWithActiveAmr.add(measurement);
		updateGlobalAmrState();
	}

	/**
	 * Removing a measurement that is not present is a no-op on the set but still queues a write.
	 */
	synchronized void setAmrInactive(Measurement measurement) {
		measurementsWithActiveAmr.remove(measurement);
		updateGlobalAmrState();
	}

	private void updateGlobalAmrState() {
		if (log.isDebugEnabled()) {
			log.debug("Measurements with active AMR: " + measurementsWithActiveAmr);
		}
		// Captured while the lock is held, so the queued task writes the state of this call, not a
		// later one; e.g. with {A, B} active, deactivating B writes true, then deactivating A
		// writes false.
		final boolean isAnyAmrActive = !measurementsWithActiveAmr.isEmpty();
		singleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Support is checked on the worker thread when the task runs, not when it is
				// queued; without support nothing is written.
				if (globalAmrStateSignal.supportsGlobalAmrState()) {
					try {
						globalAmrStateSignal.writeGlobalAmrState(isAnyAmrActive);
					} catch (ExternalSignalsException e) {
						// A failed write is only logged; the next change to the set queues a fresh
						// write.
						log.error(e);
					}
				}
			}
		});
	}

}
