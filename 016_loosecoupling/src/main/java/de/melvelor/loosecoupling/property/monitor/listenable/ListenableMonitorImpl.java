/*
 * Records, for each property manager, the listeners that were added but not yet removed, so that
 * leftover registrations can be reported. This only happens when the system property
 * "melvelor.collect.unremovedlisteners" is "true" when the class loads; otherwise add, remove and
 * evaluate return at once. The records live in one static map, ordered by manager identifier and
 * guarded by the class lock. evaluate walks that map and logs the counts.
 */
package de.melvelor.loosecoupling.property.monitor.listenable;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class ListenableMonitorImpl implements ListenableMonitor {
	private static final Logger logger = Logger.getLogger(ListenableMonitorImpl.class);

	/**
	 * Read once, in the static block; Boolean.valueOf gives true only for "true" in any letter
	 * case, so any other value leaves collection off.
	 */
	private static boolean collectUnremovedListeners = false;

	static {
		String collect = System.getProperty("melvelor.collect.unremovedlisteners");
		if (collect != null) {
			collectUnremovedListeners = Boolean.valueOf(collect);
		}
	}

	/**
	 * Null identifiers sort first, and two nulls compare equal. The TreeMap uses this order to
	 * decide which keys are equal, so managers with the same identifier, including all managers
	 * whose identifier is null, share one entry and one listener set.
	 */
	public static Comparator<DefaultPropertyManager<?>> managersComparator = new Comparator<DefaultPropertyManager<?>>() {

		@Override
		public int compare(DefaultPropertyManager<?> managerOne, DefaultPropertyManager<?> managerTwo) {
			if (managerOne.getIdentifier() == null) {
				return managerTwo.getIdentifier() == null ? 0 : -1;
			}
			if (managerTwo.getIdentifier() == null) {
				return 1;
			}
			return managerOne.getIdentifier().compareTo(managerTwo.getIdentifier());
		}
	};

	/**
	 * Maps each manager to the listeners it still has registered; add, remove and evaluate reach
	 * it only while holding the class lock.
	 */
	public static SortedMap<DefaultPropertyManager<?>, Set<Listenable.AbstractListener<?>>> managers =
		new TreeMap<DefaultPropertyManager<?>, Set<Listenable.AbstractListener<?>>>(managersComparator);

	
	@Override
	public void add(DefaultPropertyManager<?> defaultPropertyManager, Listenable.AbstractListener<?> listener) {
		if (!collectUnremovedListeners) {
			return;
		}

		synchronized (ListenableMonitorImpl.class) {
			// The set is created for a manager's first listener; being a HashSet, a listener added
			// twice is recorded once.
			if (!managers.containsKey(defaultPropertyManager)) {
				managers.put(defaultPropertyManager, new HashSet<Listenable.AbstractListener<?>>());
			}
			Set<Listenable.AbstractListener<?>> listenerSet = managers.get(defaultPropertyManager);
			
			listenerSet.add(listener);
		}
	}

	@Override
	public void remove(DefaultPropertyManager<?> defaultPropertyManager, Listenable.AbstractListener<?> listener) {
		if (!collectUnremovedListeners) {
			return;
		}

		synchronized (ListenableMonitorImpl.class) {
			Set<Listenable.AbstractListener<?>> listenerSet = managers.get(defaultPropertyManager);
			if (listenerSet != null) {
				listenerSet.remove(listener);
				// Dropping the emptied set keeps only managers with outstanding listeners in the
				// map; removing an unknown listener changes nothing.
				if (listenerSet.isEmpty()) {
					managers.remove(defaultPropertyManager);
				}
			}
		}
	}

	void evaluate() {
		if (!collectUnremovedListeners) {
			logger.info("Collecting unremoved listeners is disabled.");
			return;
		}

		synchronized (ListenableMonitorImpl.class) {
			int entireUnremovedListeners = 0;
			int knownUnremovedListeners = 0;
			// Liste geordnet nach identifier
			for (Map.Entry<DefaultPropertyManager<?>, Set<Listenable.AbstractListener<?>>> entry : managers.entrySet()) {
				if (!entry.getValue().isEmpty()) {
					entireUnremovedListeners += entry.getValue().size();
					// A manager with a null identifier counts only toward the entire total. For
					// example, 2 listeners under "A" and 3 under null give known 2 and entire 5.
					if (entry.getKey().getIdentifier() != null) {
						knownUnremovedListeners += entry.getValue().size();
						logger.info(entry.getValue().size() + " unremoved listeners from " + entry.getKey().getIdentifier());
					}
				}
			}
			logger.info("Known unremoved listeners " + knownUnremovedListeners);
			logger.info("Entire unremoved listeners " + entireUnremovedListeners);
		}
	}
}
