package de.melvelor.register.machinestate.convenience.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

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
 * Container for all Worker concerning a specific entity. It provides the
 * functionality to bind the available workers with their respective print unit
 * and manage the state(enabled/disabled).
 */
public class Workers extends DefaultPropertyManager<EnabledSupported> {
    /**
     * Container state follows one rule: it is ENABLED while at least one registered worker reports
     * enabled.
     */
    private static final Logger logger = Logger.getLogger(Workers.class);
    private final String identifier;
    private SortedMap<IPrintUnitFacade, Worker> printUnitMap = null;
    private Set<Worker> enabledWorkers = null;
    private Map<Worker, Listenable.Listener<Boolean>> listeners = null;
    private WorkerListener workerListener = null;

    /**
     * Checks the size of enabledWorkers, and notifies listeners if its empty or not.
     */
    private synchronized void updateEnabledDisabled() {
        logger.debug(this + " size of enabledWorkers:" + enabledWorkers.size() + ", enabled:" + !enabledWorkers.isEmpty());
        // Recomputed from the set size, e.g. 2 enabled workers give ENABLED and 0 give
        // NOT_ENABLED.
        super.getChangeable().change(!enabledWorkers.isEmpty() ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

    /**
     * Adds a given {@link Worker} to the current map and registers to its
     * enabled state.
     *
     * @param printUnitFacade the print unit used as key for identification, not
     *                        used for the worker methods
     * @param worker          the worker object to be processed
     */
    public synchronized void add(final IPrintUnitFacade printUnitFacade, final Worker worker) {
        // prevent double registering
        if (!printUnitMap.containsKey(printUnitFacade)) {
            // Keys are compared by getIndex only, so a second facade with the same index counts as
            // already present and its worker is ignored.
            printUnitMap.put(printUnitFacade, worker);
            logger.debug(this + " print unit added:" + printUnitFacade.getIndex());

            // Keeps enabledWorkers in step with this worker's own enabled flag. The contains
            // checks make repeated equal values trigger no update.
            Listenable.Listener<Boolean> listener = new Listenable.Listener<Boolean>() {
                @Override
                public void changed(Boolean enabled) {
                    // the lock of Workers, which add and remove hold while they change the set
                    synchronized (Workers.this) {
                        if (enabled.equals(Boolean.TRUE)) {
                            if (!enabledWorkers.contains(worker)) {
                                enabledWorkers.add(worker);
                                logger.debug(Workers.this + " enabled ");
                                updateEnabledDisabled();
                            }
                        } else {
                            if (enabledWorkers.contains(worker)) {
                                enabledWorkers.remove(worker);
                                logger.debug(Workers.this + " disabled ");
                                updateEnabledDisabled();
                            }
                        }
                    }
                }
            };

            worker.getEnabled().addListener(listener);
            // The instance is kept so that remove can detach exactly this listener.
            listeners.put(worker, listener);

            if(workerListener != null) {
                workerListener.afterWorkerAdded(printUnitFacade, worker);
            }
        }
    }

    /**
     * Removes all occurrences of the given print unit as well as the
     * attached workers.
     *
     * @param printUnitFacade the object containing the necessary worker object
     */
    public synchronized void remove(IPrintUnitFacade printUnitFacade) {
        if (printUnitMap.containsKey(printUnitFacade)) {
            Worker worker = printUnitMap.get(printUnitFacade);
            if(enabledWorkers.contains(worker)) {
                enabledWorkers.remove(worker);
            }
            // The stored instance is needed to detach; a new listener object would not match.
            worker.getEnabled().removeListener(listeners.get(worker));
            listeners.remove(worker);
            printUnitMap.remove(printUnitFacade);

            logger.debug(this + " print unit removed:" + printUnitFacade.getIndex() + " - " + printUnitFacade.getDisplayName());
            // Recomputed after removal, so the container turns NOT_ENABLED when its last enabled
            // worker goes.
            updateEnabledDisabled();

            if(workerListener != null) {
                workerListener.afterWorkerRemoved(printUnitFacade, worker);
            }
        }
    }

    /**
     * Removes all entries from the internal member variables within a
     * synchronized method block.
     *
     * Informs the listeners if no enabled workers are contained.
     */
    public synchronized void clear() {
        // Removing while iterating is allowed because the key set of a ConcurrentSkipListMap is
        // weakly consistent and throws no ConcurrentModificationException.
        for (final IPrintUnitFacade printUnitFacade : printUnitMap.keySet()) {
            remove(printUnitFacade);
        }

        logger.debug(this + " printUnitMap and enabledWorkers cleared");
    }

    /**
     * @return an unmodifiable readonly map of the print unit and its
     * associated worker.
     */
    public synchronized SortedMap<IPrintUnitFacade, Worker> getPrintUnits() {
        // The view is live: it shows later adds and removes, but callers cannot modify it.
        return Collections.unmodifiableSortedMap(printUnitMap);
    }

    /**
     * Only one listener is held; a new call replaces the previous one, and null stops the
     * callbacks.
     */
    public void setWorkerAddListener(WorkerListener workerListener) {
        this.workerListener = workerListener;
    }

    /**
     * Constructs a container for new {@link Worker} with the given identifier.
     *
     * @param identifier the key which identifies the current container
     */
    public Workers(final String identifier) {
        super(Workers.class.getSimpleName());
        // The container starts NOT_ENABLED until a worker reports enabled.
        super.getChangeable().change(EnabledSupported.NOT_ENABLED);

        Comparator<IPrintUnitFacade> comparator = new Comparator<IPrintUnitFacade>() {
            @Override
            public int compare(IPrintUnitFacade o1,
                               IPrintUnitFacade o2) {
                // Orders print units by ascending getIndex; equal indexes are treated as the same
                // key.
                return o1.getIndex() - o2.getIndex();
            }
        };

        this.identifier = identifier;
        // A concurrent map so that clear can remove entries while iterating the key set.
        printUnitMap = new ConcurrentSkipListMap<IPrintUnitFacade, Worker>(comparator);
        listeners = new HashMap<Worker, Listenable.Listener<Boolean>>();
        enabledWorkers = new HashSet<Worker>();
    }

    @Override
    public String toString() {
        return identifier + "-workers";
    }
}
