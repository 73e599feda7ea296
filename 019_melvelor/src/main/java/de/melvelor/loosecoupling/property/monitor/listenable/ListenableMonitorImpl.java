/*
 * Keeps, for each property manager, the set of listeners it has added and not yet removed, so
 * leftovers can be reported when evaluate runs. Collecting happens only when the system property
 * melvelor.collect.unremovedlisteners is "true"; otherwise add, remove and evaluate return at
 * once. The map is static, so every instance shares one record.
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
 * Implementation of the ListenableMonitor. @see ListenableMonitor
 */
public class ListenableMonitorImpl implements ListenableMonitor {
   private static final Logger logger = Logger.getLogger(ListenableMonitorImpl.class);
   
   private static boolean collectUnremovedListeners = false;
   
   public static Map<DefaultPropertyManager, Set<Listenable.Listener>> managers;
   
   static {
      String collect = System.getProperty("melvelor.collect.unremovedlisteners");

      if (collect != null) {
         // Read once at class load; Boolean.valueOf ignores case, and any other text gives false.
         collectUnremovedListeners = Boolean.valueOf(collect);    
      }
      
      managers = new HashMap<DefaultPropertyManager, Set<Listenable.Listener>>();
   }
   
   @Override
   public void add(DefaultPropertyManager defaultPropertyManager, Listenable.Listener listener) {
      if (collectUnremovedListeners == false) {
         return;
      }
      
      // The set is created on a manager's first add; being a HashSet, a listener added twice is
      // stored once.
      if (!managers.containsKey(defaultPropertyManager)) {
         managers.put(defaultPropertyManager, new HashSet<Listenable.Listener>());
      }

      Set<Listenable.Listener> listenerSet = managers.get(defaultPropertyManager);
      listenerSet.add(listener);
   }

   @Override
   public void remove(DefaultPropertyManager defaultPropertyManager, Listenable.Listener listener) {
      if (collectUnremovedListeners == false) {
         return;
      }
      
      Set<Listenable.Listener> listenerSet = managers.get(defaultPropertyManager);
      if (listenerSet != null) {
         listenerSet.remove(listener);
         // Dropping an emptied set keeps the map to managers that still have listeners.
         if (listenerSet.isEmpty()) {
            managers.remove(defaultPropertyManager);
         }
      }
   }
   
   void evaluate() {
      if (collectUnremovedListeners == false) {
         logger.info("Collecting unremoved listeners is disabled.");
         return;
      }
      int entireUnremovedListeners = 0;
      for (Map.Entry<DefaultPropertyManager, Set<Listenable.Listener>> entry : managers.entrySet()) {
         if (!entry.getValue().isEmpty()) {
            // For example, sets of 2 and 3 listeners give a total of 5.
            entireUnremovedListeners += entry.getValue().size();
            
            // Managers without an identifier count toward the total but get no line of their own.
            if (entry.getKey().getIdentifier() != null) {
               logger.info(entry.getValue().size() + " unremoved listeners from " + entry.getKey().getIdentifier());
            }
         }
      }
      logger.info("Entire unremoved listeners " + entireUnremovedListeners);
   }
}
