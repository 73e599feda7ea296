package de.melvelor.loosecoupling.property.monitor.listenable;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

/**
 * The monitor which is monitoring listeners, which might are not removed in time.
 */
public interface ListenableMonitor {
   /**
    * Add a listener.
    * @param defaultPropertyManager the manager of the listener.
    * @param listener the listener to be added.
    */
   void add(DefaultPropertyManager defaultPropertyManager, Listenable.Listener listener);
   
   /**
    * Remove a listener.
    * @param defaultPropertyManager the manager of the listener.
    * @param listener the listener to be removed.
    */
   void remove(DefaultPropertyManager defaultPropertyManager, Listenable.Listener listener);
}
