/*
 * Records, for each DefaultPropertyManager, the listeners added through it and not yet removed,
 * and logs their counts when evaluate runs. Collection is on only when the system property
 * melvelor.collect.unremovedlisteners parses as true at class load; otherwise add, remove and
 * evaluate return at once.
 */
package de.melvelor.loosecoupling.property.monitor.listenable;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Keep track of DefaultPropertyManagers and their added but unremoved listeners
 */
public class ListenableMonitorImpl implements ListenableMonitor {
	private static final Logger logger = Logger.getLogger(ListenableMonitorImpl.class);
	private static boolean collectUnremovedListeners = false;
	
	/**
	 * Static, so one map serves every monitor instance; remove drops a key once its set empties.
	 */
	public static Map<DefaultPropertyManager, Set<Listenable.AbstractListener>> managers;
	
	static {
		String collect = System.getProperty("melvelor.collect.unremovedlisteners");
		if (collect != null) {
			// Boolean.valueOf gives true only for "true" in any letter case; other values leave
			// collection off.
			collectUnremovedListeners = Boolean.valueOf(collect);
		}
		managers = new HashMap<DefaultPropertyManager, Set<Listenable.AbstractListener>>();
	}
	
	@Override
	public void add(DefaultPropertyManager defaultPropertyManager, Listenable.AbstractListener listener) {
		if (!collectUnremovedListeners) {
			return;
		}
		if (!managers.containsKey(defaultPropertyManager)) {
			managers.put(defaultPropertyManager, new HashSet<Listenable.AbstractListener>());
		}	
		Set<Listenable.AbstractListener> listenerSet = managers.get(defaultPropertyManager);
		// A set keeps one entry for a listener added twice, so a single remove clears it.
		listenerSet.add(listener);
	}
	@Override
	public void remove(DefaultPropertyManager defaultPropertyManager, Listenable.AbstractListener listener) {
		if (!collectUnremovedListeners) {
			return;
		}
		Set<Listenable.AbstractListener> listenerSet = managers.get(defaultPropertyManager);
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
		for(Map.Entry<DefaultPropertyManager, Set<Listenable.AbstractListener>> entry: managers.entrySet()) {
			if (!entry.getValue().isEmpty()) {
				entireUnremovedListeners = entireUnremovedListeners + entry.getValue().size();
				// Managers without an identifier count only in the entire total: 3 listeners on a
				// named manager and 2 on an unnamed one log known 3, entire 5.
				if (entry.getKey().getIdentifier() != null) {
					knownUnremovedListeners = knownUnremovedListeners + entry.getValue().size();
					logger.info(entry.getValue().size() + " unremoved listeners from " + entry.getKey().getIdentifier());
				}
			}
		}
		logger.info("Known unremoved listeners " + knownUnremovedListeners);
		logger.info("Entire unremoved listeners " + entireUnremovedListeners);
	}

}
