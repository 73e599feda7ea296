package de.melvelor.register.machine.convenience.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.IPrintUnitFacade;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.concurrent.ConcurrentSkipListMap;

import org.apache.log4j.Logger;

/**
 * Manages the enabled workers and makes that information available. Also
 * assigns a worker to a print unit.
 * 
 */

public class Workers extends DefaultPropertyManager<EnabledSupported> {
	private static final Logger logger = Logger.getLogger(Workers.class);

	// the print units with their workers, sorted by index
	private SortedMap<IPrintUnitFacade, Worker> printUnitMap = null;

	// worker is only in here if enabled
	private Set<Worker> enabledWorkers = null;

	// holds the worker listeners for unregister on remove
	private Map<Worker, Listenable.Listener<Boolean>> listeners = null;

	private WorkerListener workerListener = null;

	/**
	 * ENABLED exactly when at least one registered worker currently reports enabled.
	 */
	private synchronized void updateEnabledDisabled() {
		logger.debug("size of enabledWorkers:" + enabledWorkers.size() + ", enabled:" + !enabledWorkers.isEmpty());
		super.getChangeable().change(
				(!enabledWorkers.isEmpty()) ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
	}

	/**
	 * Add a printUnit the workers has to work with.
	 * 
	 * @param printUnitFacade
	 *            the worker is responsible
	 * @param worker
	 *            responsible for the added printUnitFacade
	 */
	public synchronized void add(final IPrintUnitFacade printUnitFacade, final Worker worker) {
		// A print unit already present is ignored: the existing worker stays and no listener is
		// notified.
		if (!printUnitMap.containsKey(printUnitFacade)) {
			printUnitMap.put(printUnitFacade, worker);
			logger.debug("print unit added:" + printUnitFacade.getIndex());

			// assign listener to worker's and change its own enabled supported
			// - this class is enabled if any worker is enabled
			final Listenable.Listener<Boolean> listener = new Listenable.Listener<Boolean>() {
				// Keeps enabledWorkers in step with the worker's enabled property. A repeated
				// value is ignored by the contains checks.
				public void changed(Boolean enabled) {
					synchronized (Workers.this) {
						if (enabled.equals(Boolean.TRUE)) {
							if (!enabledWorkers.contains(worker)) {
								enabledWorkers.add(worker);
								logger.debug("worker " + worker.toString() + " enabled ");
								updateEnabledDisabled();
							}
						} else if (enabledWorkers.contains(worker)) {
							enabledWorkers.remove(worker);
							logger.debug("worker " + worker.toString() + " disabled ");
							updateEnabledDisabled();
						}
					}
				}
			};
			// assign the listener to the worker given on add
			worker.getEnabled().addListener(listener);
			// store the listener, it must be removed when the worker is
			// removed
			listeners.put(worker, listener);

			// notify listener after worker was added
			if (null != workerListener) {
				workerListener.afterWorkerAdded(printUnitFacade, worker);
			}
		}

	}

	/**
	 * Remove a printUnit the workers has to work no more with.
	 * 
	 * @param printUnitFacade
	 *            the worker is responsible
	 */
	public synchronized void remove(final IPrintUnitFacade printUnitFacade) {
		if (printUnitMap.containsKey(printUnitFacade)) {

			Worker worker = printUnitMap.get(printUnitFacade);
			// remove from list for getEnabled
			if (enabledWorkers.contains(worker)) {
				enabledWorkers.remove(worker);
			}
			// unregister listener
			worker.getEnabled().removeListener(listeners.get(worker));
			listeners.remove(worker);
			printUnitMap.remove(printUnitFacade);
			logger.debug("print unit removed:" + printUnitFacade.getIndex() + " - " + printUnitFacade.getDisplayName());
			// Recomputed after removal, so removing the last enabled worker switches this manager
			// to NOT_ENABLED.
			updateEnabledDisabled();

			// notify listener after worker was removed
			if (null != workerListener) {
				workerListener.afterWorkerRemoved(printUnitFacade, worker);
			}
		}
	}

	public synchronized void clear() {
		// Removing while iterating works because the skip-list map's iterator does not throw
		// ConcurrentModificationException.
		for (IPrintUnitFacade printUnitFacade : printUnitMap.keySet()) {
			remove(printUnitFacade);
		}
		logger.debug("printUnitMap and enabledWorkers cleared");
	}

	/**
	 * Get all printUnits with their workers. Unmodifiable.
	 * 
	 * @return the map of printunit to worker assignments
	 */
	public synchronized SortedMap<IPrintUnitFacade, Worker> getPrintUnits() {
		// Read-only view of the live map; later adds and removes show through it.
		return Collections.unmodifiableSortedMap(printUnitMap);
	}

	/**
	 * Register a listener for added and removed workers.
	 * 
	 * @param workerListener
	 *            to set
	 */
	public void setWorkerAddListener(WorkerListener workerListener) {
		// Only one listener is kept; a new call replaces it, and null stops notifications.
		this.workerListener = workerListener;
	}

	public Workers() {
		super(Workers.class.getSimpleName());
		// at the beginning all workers are disabled
		super.getChangeable().change(EnabledSupported.NOT_ENABLED);
		Comparator<IPrintUnitFacade> comparator = new Comparator<IPrintUnitFacade>() {
			public int compare(IPrintUnitFacade printUnitFacade0, IPrintUnitFacade printUnitFacade1) {
				// Keys are compared by index only. Two print units with the same index count as
				// one key, so the second add is ignored.
				return printUnitFacade0.getIndex() - printUnitFacade1.getIndex();
			}
		};
		printUnitMap = new ConcurrentSkipListMap<IPrintUnitFacade, Worker>(comparator);
		listeners = new HashMap<Worker, Listenable.Listener<Boolean>>();
		enabledWorkers = new HashSet<Worker>();
	}
}
