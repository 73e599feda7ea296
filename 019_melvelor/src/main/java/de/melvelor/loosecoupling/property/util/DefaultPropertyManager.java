package de.melvelor.loosecoupling.property.util;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.monitor.listenable.ListenableMonitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Manages a property and provides a <code>Listenable</code> to observe it and a
 * <code>Changeable</code> to modify it.
 * 
 * <p>Using the <code>DefaultPropertyManager</code> is the standard way to implement a
 * <code>Changeable</code>.
 * 
 * <p>In general each method, which can change the property, forwards the changes, the property value
 * itself, may be in combination with other domain property values, to the <code>Changeable</code>.
 * Interested listeners can use the interface <code>Listenable</code>, to become informed about
 * initial bindings and changes, see <code>Changeable</code> for details.
 */
public class DefaultPropertyManager<T> {
   private static final Logger log = Logger.getLogger(DefaultPropertyManager.class);
   
   /**
    * Static and shared by all managers. It is looked up on the first addListener and looked up
    * again on each addListener while it is still null.
    */
   private static ListenableMonitor listenableMonitor;

   private final boolean isInvokeListenersOnlyWhenStateChanges;

   private final ListenableImpl<T> listenable = new ListenableImpl<T>();

   private final Changeable<T> changeable = new ChangeableImpl<T>();
   
   private final String identifier;
   
   /**
    * At most one daemon thread per manager, ended after a minute idle. Calls with wait set to false
    * run one after another, in the order they were submitted.
    */
   private final ThreadPoolExecutor singleThreadExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
         new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
      @Override
      public Thread newThread(Runnable r) {
         Thread thread = new Thread(r, DefaultPropertyManager.class.getSimpleName() + " executor");
         thread.setDaemon(true);
         return thread;
      }});
   {
      singleThreadExecutor.allowCoreThreadTimeOut(true);
   }

   /**
    * Runs listeners in the caller's thread, so a change or initialize with wait set to true
    * returns only after every listener has returned.
    */
   private final Executor noThreadExecutor = new Executor() {
      @Override
      public void execute(Runnable r) {
         r.run();
      }};

   /**
    * Constructor, to create a Property.
    * 
    * If listener invocations for the same state should be skipped, use the constructor
    * <code>DefaultPropertyManager(boolean)</code> with true instead.
    */
   @Deprecated
   public DefaultPropertyManager() {
      this(false);
   }
   
   public DefaultPropertyManager(String identifier) {
      this(identifier, false);
   }
   
   /**
    * Constructor, to create a Property.
    * 
    * @param isInvokeListenersOnlyWhenStateChanges
    *           if true, listeners are only invoked, when the new state differs from the last one.
    */
   @Deprecated
   public DefaultPropertyManager(boolean isInvokeListenersOnlyWhenStateChanges) {
      this(null, isInvokeListenersOnlyWhenStateChanges);
   }
   
   public DefaultPropertyManager(String identifier, boolean isInvokeListenersOnlyWhenStateChanges) {
      this.isInvokeListenersOnlyWhenStateChanges = isInvokeListenersOnlyWhenStateChanges;
      this.identifier = identifier;
   }
   
   public String getIdentifier() {
      return identifier;
   }

   public Listenable<T> getListenable() {
      return listenable;
   }

   public Changeable<T> getChangeable() {
      return changeable;
   }

   private class ListenableImpl<S extends T> implements Listenable<S> {
      private S property;

      private boolean isPropertySet = false;

      /**
       * Adding or removing listeners during notification is allowed. A running loop keeps the list
       * it started with.
       */
      private List<Listener<S>> listeners = new CopyOnWriteArrayList<Listenable.Listener<S>>();

      private void invokeListener(Listener<S> listener) {
         // isPropertySet tells a property set to null apart from the initial state. Setting null
         // still calls changed(null).
         if (isPropertySet) {
            // Invoke listener now with current property.
            if (log.isDebugEnabled()) {
               log.debug("Invoke new listener with current property " + property);
            }
            listener.changed(property);
         } else {
            // Invoke listener now with initial state, if listener wants to receive this.
            if (listener instanceof Listenable.InitialStateInterestedListener) {
               log.debug("Invoke new listener with initial state");
               Listenable.InitialStateInterestedListener<S> init =
                     ((Listenable.InitialStateInterestedListener<S>) listener);
               init.initialState();
            } else {
               log.debug("State is initial, but listener is not interested. Do nothing.");
            }
         }
      }

      @Override
      public void addListener(Listener<S> listener, boolean doInvokeImmediately) {
         // The listener is added before its first call. So a change on another thread in between
         // can reach it twice.
         listeners.add(listener);
         log.debug("Added new listener. Number of listeners is now " + listeners.size());
         if (doInvokeImmediately) {
            invokeListener(listener);
         } else {
            log.debug("Invoking listener is not requested. Don't invoke new listener.");
         }
         
         if (listenableMonitor == null) {
            listenableMonitor = (ListenableMonitor) InterfaceManager.getInstance().queryInterface(ListenableMonitor.class.getName());
         }
         if (listenableMonitor != null) {
            listenableMonitor.add(DefaultPropertyManager.this, listener);
         }
      }

      @Override
      public void addListener(Listener<S> listener) {
         addListener(listener, true);
      }

      @Override
      public void removeListener(Listener<S> listener) {
         listeners.remove(listener);
         log.debug("Removed listener. Number of listeners is now " + listeners.size());
         if (listenableMonitor != null) {
            listenableMonitor.remove(DefaultPropertyManager.this, listener);
         }
      }

      void invokeListeners(boolean wait) {
         Runnable invoking = new Runnable() {
            @Override
            public void run() {
               // Each call reads the property when it runs, not when it was queued. A queued run
               // may therefore deliver a later value.
               for (Listener<S> listener : listeners) {
                  invokeListener(listener);
               }
            }
         };
         
         Executor executor;
         if (wait) {
            executor = noThreadExecutor;
         } else {
            executor = singleThreadExecutor;
         }
         
         executor.execute(invoking);
      }

      @Override
      public S readAdmitNullValue() {
         return property;
      }
   }

   private class ChangeableImpl<S extends T> implements Changeable<S> {

      @Override
      public void change(S newProperty, boolean wait) {
         if (log.isDebugEnabled()) {
            log.debug("State changes from property " + listenable.property + " to property "
                  + newProperty);
         }
         // Equal values are skipped only once a property is set. The first change after the
         // initial state always notifies, even for null.
         if (isInvokeListenersOnlyWhenStateChanges && listenable.isPropertySet) {
            if (listenable.property == null && newProperty == null) {
               // Don't change state, since it is the same.
               return;
            }
            // equals is called on the new value. Null against non-null always counts as a change.
            if (newProperty != null && newProperty.equals(listenable.property)) {
               // Don't change state, since state is equal
               return;
            }
         }

         // Both fields must be written before notifying, because invokeListener reads them.
         listenable.property = newProperty;
         listenable.isPropertySet = true;
         listenable.invokeListeners(wait);
      }

      @Override
      public void change(S newProperty) {
         change(newProperty, true);
      }

      @Override
      public void initialize(boolean wait) {
         if (log.isDebugEnabled()) {
            log.debug("State changes from " + listenable.isPropertySet + "/" + listenable.property
                  + " to initial");
         }
         // When skipping equal states, initialize on a property that is already initial does
         // nothing. Otherwise interested listeners get initialState again.
         if (isInvokeListenersOnlyWhenStateChanges && listenable.isPropertySet == false) {
            return;
         }

         listenable.property = null;
         listenable.isPropertySet = false;

         listenable.invokeListeners(wait);
      }

      @Override
      public void initialize() {
         initialize(true);
      }
   }
}
