/*
 * Holds one worker together with the Boolean listeners and change managers that a machine-state
 * listener attaches on registration and detaches on unregistration. Each listener can be added
 * only once, mapped to exactly one manager.
 */
package de.melvelor.register.machinestate.convenience.impl.common;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machinestate.convenience.impl.Worker;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MSListenerProperties {
  public final Map<Listenable.Listener<Boolean>, MultipleChangedManagerCommon> changedManagerMap = new HashMap<Listenable.Listener<Boolean>, MultipleChangedManagerCommon>();
  private final Worker worker;

  /**
   * Returns a read-only view of the same map, so later additions show through it, but callers
   * cannot change the pairs.
   */
  public Map<Listenable.Listener<Boolean>, MultipleChangedManagerCommon> getChangedManager() {
    return Collections.unmodifiableMap(changedManagerMap);
  }

  public Worker getWorker() {
    return worker;
  }

  public void addMultipleChangedManagerCommon(final Listenable.Listener<Boolean> listener, final MultipleChangedManagerCommon changedManager) {
    // A listener that is already present is rejected instead of replacing its manager.
    if (changedManagerMap.containsKey(listener)) {
      throw new IllegalArgumentException("Parameter 'listener' already exists.");
    }
    changedManagerMap.put(listener, changedManager);
  }

  public MSListenerProperties(final Worker worker) {
    this.worker = worker;
  }
}
