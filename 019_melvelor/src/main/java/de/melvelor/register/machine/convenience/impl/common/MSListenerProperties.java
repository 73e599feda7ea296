/*
 * Bundles one Worker with the listener-to-manager pairs that a state listener subscribes and
 * connects together when it registers, and tears down again when it unregisters.
 */
package de.melvelor.register.machine.convenience.impl.common;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.convenience.impl.Worker;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MSListenerProperties {

    /**
     * Keyed by listener; addMultipleChangedManagerCommon rejects a second entry for an equal key,
     * so each listener maps to exactly one manager.
     */
    public final Map<Listenable.Listener<Boolean>, MultipleChangedManagerCommon> changedManagerMap = new HashMap<Listenable.Listener<Boolean>, MultipleChangedManagerCommon>();

    private final Worker worker;

    /**
     * Read-only view over the live map, so later additions show through it.
     */
    public Map<Listenable.Listener<Boolean>, MultipleChangedManagerCommon> getChangedManager() {
        return Collections.unmodifiableMap(changedManagerMap);
    }

    public Worker getWorker() {
        return worker;
    }

    public void addMultipleChangedManagerCommon(Listenable.Listener<Boolean> listener, MultipleChangedManagerCommon changedManager) {
        if (changedManagerMap.containsKey(listener)) {
            throw new IllegalArgumentException("Parameter 'listener' already exists.");
        }
        changedManagerMap.put(listener, changedManager);
    }

    public MSListenerProperties(Worker worker) {
        super();
        this.worker = worker;
    }

}
