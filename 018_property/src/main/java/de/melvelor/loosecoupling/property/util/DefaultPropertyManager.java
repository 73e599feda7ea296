/*
 * Holds one value of type T behind two views: a Listenable for registering listeners and reading
 * the value, and a Changeable for setting or resetting it. Each change or initialize writes the
 * new state into the listenable's fields and then notifies every registered listener, either on
 * the caller's thread or on a worker thread owned by this manager. The call a listener gets
 * depends on its interface: plain and transition listeners hear only set values, while
 * initial-state-interested ones also hear resets. Adding or removing a listener is also reported
 * to a ListenableMonitor, if one is registered.
 */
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

public class DefaultPropertyManager<T> {
    
    private static final Logger logger = Logger.getLogger(DefaultPropertyManager.class);
    
    /**
     * Shared by all managers and null until found. Each addListener retries the lookup while it
     * stays null; once found, it is cached for good.
     */
    private static ListenableMonitor listenableMonitor = null;
    
    /**
     * When true, change drops a value equal to the current one once a value is set, and initialize
     * drops a reset when already unset. When false, every call notifies.
     */
    private final boolean isInvokeListenersOnlyWhenStateChanges;
    
    /**
     * The listenable owns the state; changeable writes straight into its fields rather than
     * keeping its own copy.
     */
    private final DefaultPropertyManager<T>.ListenableImpl listenable = new ListenableImpl();
    private final DefaultPropertyManager<T>.ChangeableImpl changeable = new ChangeableImpl();
    
    private final String identifier;
    
    public DefaultPropertyManager(String identifier) {
        this(identifier, false);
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
    
    /**
     * One per manager. Asynchronous notifications of this manager run one after another on a
     * single worker thread, in submission order. Each one reads the state current when it runs,
     * not when change was called.
     */
    private final Executor singleThreadExecutor = allowIdleTimeout(new ThreadPoolExecutor(1, 1, 60L,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, DefaultPropertyManager.class.getSimpleName() + " executor");
            // Daemon, so queued notifications never keep the JVM from exiting.
            thread.setDaemon(true);
            return thread;
        }
    }));
    
    /**
     * Lets the only thread end after 60 idle seconds, so an idle manager holds no thread; the next
     * submission starts a fresh one.
     */
    private static ThreadPoolExecutor allowIdleTimeout(ThreadPoolExecutor executor) {
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
    
    /**
     * Runs the task on the calling thread, so a waiting change returns only after every listener
     * has run.
     */
    private final Executor noThreadExecutor = new Executor() {
        
        @Override
        public void execute(Runnable runnable) {
            runnable.run();
        }
    };
    
    private class ListenableImpl implements Listenable<T> {
        
        private T property;
        private T oldProperty;
        
        /**
         * Tells an explicitly set null apart from the initial, unset state: change sets it,
         * initialize clears it.
         */
        private boolean isPropertySet = false;
        
        /**
         * Copy-on-write, so the notification loop walks a snapshot and listeners added or removed
         * meanwhile, even from other threads, don't disturb it.
         */
        private List<AbstractListener<T>> listeners = new CopyOnWriteArrayList<AbstractListener<T>>();
        
        /**
         * Notifies one listener with the current state.
         * @param listener the one listener to notify
         */
        private void invokeListener(AbstractListener<T> listener) {
            if (isPropertySet) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Invoke new listener with current property " + property);
                }
                
                // Checked in this order, and the first interface that matches decides which call
                // the listener gets.
                if (listener instanceof Listener) {
                    ((Listener<T>) listener).changed(property);
                } else if (listener instanceof TransitionListener) {
                    ((TransitionListener<T>) listener).changed(property, oldProperty);
                } else if (listener instanceof InitialStateInterestedListener) {
                    ((InitialStateInterestedListener<T>) listener).changed(property);
                } else if (listener instanceof InitialStateInterestedTransitionListener) {
                    ((InitialStateInterestedTransitionListener<T>) listener).changed(property, oldProperty);
                } else {
                    // Reached only while a value is set; in the unset state a listener of unknown
                    // type is skipped without error.
                    throw new IllegalArgumentException("unknown interface " + listener.getClass());
                }
            } else {
                if (listener instanceof InitialStateInterestedListener) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Invoke new listener with initial state");
                    }
                    ((InitialStateInterestedListener<T>) listener).initialState();
                } else if (listener instanceof InitialStateInterestedTransitionListener) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Invoke new listener with initial state");
                    }
                    ((InitialStateInterestedTransitionListener<T>) listener).initialState();
                } else {
                    if (logger.isDebugEnabled()) {
                        logger.debug("State is initial, but listener is not interested. Do nothing.");
                    }
                }
            }
        }
        
        @Override
        public <U extends AbstractListener<T>> void addListener(U listener, boolean doInvokeImmediately) {
            // Stored before the immediate invoke, so the listener stays registered even if that
            // first call throws.
            listeners.add(listener);
            
            if (logger.isDebugEnabled()) {
                logger.debug("Added new listener. Number of listeners is now " + listeners.size());
            }
            
            if (doInvokeImmediately) {
                // Runs on the caller's thread with the current state, whatever executor later
                // notifications use.
                invokeListener(listener);
            } else if (logger.isDebugEnabled()) {
                logger.debug("Invoking listener is not requested. Don't invoke new listener.");
            }
            
            if (listenableMonitor == null) {
                // look up the monitor lazily
                listenableMonitor = (ListenableMonitor) InterfaceManager.getInstance().
                        queryInterface(ListenableMonitor.class.getName());
            }
            
            if (listenableMonitor != null) {
                listenableMonitor.add(DefaultPropertyManager.this, listener);
            }
        }
        
        @Override
        public <U extends AbstractListener<T>> void addListener(U listener) {
            addListener(listener, true);
        }
        
        @Override
        public <U extends AbstractListener<T>> void removeListener(U listener) {
            // Removes one occurrence only, so a listener added twice needs two removes.
            listeners.remove(listener);
            
            if (logger.isDebugEnabled()) {
                logger.debug("Removed listener. Number of listeners is now " + listeners.size());
            }
            
            // Reports to the monitor only if an earlier add found one; no lookup happens here.
            if (listenableMonitor != null) {
                listenableMonitor.remove(DefaultPropertyManager.this, listener);
            }
        }
        
        void invokeListeners(boolean wait) {
            Runnable runnable = new Runnable() {
                
                @Override
                public void run() {
                    for (AbstractListener<T> listener : listeners) {
                        ListenableImpl.this.invokeListener(listener);
                    }
                }
            };
            
            // With wait, the loop runs now on the caller's thread; otherwise it is queued behind
            // earlier notifications on the worker.
            Executor executor = wait ? noThreadExecutor : singleThreadExecutor;
            executor.execute(runnable);
        }
        
        @Override
        public T readAdmitNullValue() {
            return property;
        }
    }
    
    private class ChangeableImpl implements Changeable<T> {
        
        @Override
        public void change(T newProperty, boolean wait) {
            if (logger.isDebugEnabled()) {
                logger.debug("State changes from property " + listenable.property +
                        " to property " + newProperty);
            }
            
            // The first change after construction or a reset always notifies, even with null.
            // After 5, a second 5 returns early with oldProperty untouched; after null, another
            // null returns; after 5, null passes both checks and notifies.
            if (isInvokeListenersOnlyWhenStateChanges && listenable.isPropertySet) {
                if (listenable.property == null && newProperty == null) {
                    return;
                }
                
                if (newProperty != null && newProperty.equals(listenable.property)) {
                    return;
                }
            }
            
            // After a reset property is null, so the next change reports null as old value, the
            // same as after an explicit null.
            listenable.oldProperty = listenable.property;
            listenable.property = newProperty;
            listenable.isPropertySet = true;
            
            listenable.invokeListeners(wait);
        }
        
        @Override
        public void change(T newProperty) {
            change(newProperty, true);
        }
        
        @Override
        public void initialize(boolean wait) {
            if (logger.isDebugEnabled()) {
                logger.debug("State changes from " + listenable.isPropertySet + "/" +
                        listenable.property + " to initial");
            }
            
            // With the flag on, resetting an already unset manager notifies no one.
            if (isInvokeListenersOnlyWhenStateChanges && !listenable.isPropertySet) {
                return;
            }
            
            // Both values are cleared, so an initial-state notification carries no value and the
            // next change sees null as old.
            listenable.oldProperty = null;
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
