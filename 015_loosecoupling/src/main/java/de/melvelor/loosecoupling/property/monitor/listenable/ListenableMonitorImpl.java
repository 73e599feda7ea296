/*
 * Keeps, for each DefaultPropertyManager, the listeners that were added and not yet removed, and
 * logs their counts when evaluate runs. Property managers call add and remove as listeners come
 * and go. While collection is disabled, add and remove return at once and evaluate only logs that
 * collection is off. The map is static, so all instances share it.
 */
package de.melvelor.loosecoupling.property.monitor.listenable;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ListenableMonitorImpl implements ListenableMonitor {

	private static final Logger logger = Logger.getLogger(ListenableMonitorImpl.class);

	/**
	 * Collecting stays off unless the system property melvelor.collect.unremovedlisteners is set.
	 * Boolean.valueOf treats anything other than "true" (in any case) as false. The property is
	 * read once at class load, so setting it later has no effect.
	 */
	private static boolean collectUnremovedListeners;
	static {
		collectUnremovedListeners = false;
		String collect = System.getProperty("melvelor.collect.unremovedlisteners");
		if (collect != null) {
			collectUnremovedListeners = Boolean.valueOf(collect);
		}
	}

	/**
	 * DefaultPropertyManager does not override equals or hashCode, so each manager is its own key.
	 * An entry is dropped with its last listener, so the map holds only managers that still have
	 * listeners.
	 */
	public static Map<DefaultPropertyManager, Set<Listenable.Listener>> managers = new HashMap<>();

	@Override
	public void add(DefaultPropertyManager defaultPropertyManager, Listenable.Listener listener) {
		if (!collectUnremovedListeners) {
			return;
		}

		// The set is created with a manager's first listener; a listener added twice is stored
		// once.
		if (!managers.containsKey(defaultPropertyManager)) {
			managers.put(defaultPropertyManager, new HashSet<Listenable.Listener>());
		}
		Set<Listenable.Listener> listenerSet = managers.get(defaultPropertyManager);
		listenerSet.add(listener);
	}

	@Override
	public void remove(DefaultPropertyManager defaultPropertyManager, Listenable.Listener listener) {
		if (!collectUnremovedListeners) {
			return;
		}

		Set<Listenable.Listener> listenerSet = managers.get(defaultPropertyManager);
		// A manager that has no entry in the map is ignored.
		if (listenerSet != null) {
			listenerSet.remove(listener);
			if (listenerSet.isEmpty()) {
				managers.remove(defaultPropertyManager);
			}
		}
	}

	void evaluate() {
		if (!collectUnremovedListeners) {
			logger.info("Collecting unremoved listeners is disabled.");
			return;
		}

		int entireUnremovedListeners = 0;
		int knownUnremovedListeners = 0;
		for (Map.Entry<DefaultPropertyManager, Set<Listenable.Listener>> entry : managers.entrySet()) {
			if (!entry.getValue().isEmpty()) {
				entireUnremovedListeners += entry.getValue().size();
				// Managers without an identifier count only toward the entire total. For example,
				// an identified manager with 2 listeners and an unnamed one with 3 log Known 2 and
				// Entire 5.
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
