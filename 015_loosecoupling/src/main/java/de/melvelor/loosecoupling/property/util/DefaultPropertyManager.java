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
 * Holds one value of type T and notifies listeners when it changes. A listener registered later
 * gets the last value at once. Before any change, only an InitialStateInterestedListener is
 * called.
 */
public class DefaultPropertyManager<T> {

	/**
	 * Read once at class load. When true, adding a listener that is already registered throws
	 * IllegalArgumentException.
	 */
	private final static boolean checkMultipleRegisteredListeners;
	static {
		String check = System.getProperty("melvelor.checkMultipleRegisteredListeners", "false");
		checkMultipleRegisteredListeners = Boolean.valueOf(check);
	}

	private static final Logger log = Logger.getLogger(DefaultPropertyManager.class);

	/**
	 * Shared by all instances and looked up on addListener. While no ListenableMonitor is
	 * registered it stays null and the lookup repeats on every add.
	 */
	private static ListenableMonitor listenableMonitor;

	private final DefaultPropertyManager<T>.ListenableImpl<T> listenable = new ListenableImpl<>();
	private final Changeable<T> changeable = new ChangeableImpl<>();

	/**
	 * When true, change ignores an equal value (by equals, or both null) and initialize ignores a
	 * property that is already initial.
	 */
	private final boolean isInvokeListenersOnlyWhenStateChanges;

	private final String identifier;

	/**
	 * Each instance uses at most one daemon background thread for non-waiting notifications, which
	 * keeps them in submission order. The thread ends when it has been idle for a while.
	 */
	private final Executor singleThreadExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, DefaultPropertyManager.class.getSimpleName() + " executor");
			thread.setDaemon(true);
			return thread;
		}
	});
	{
		((ThreadPoolExecutor) singleThreadExecutor).allowCoreThreadTimeOut(true);
	}

	/**
	 * Runs listeners on the caller's thread, so change(value, true) returns only after all
	 * listeners have run.
	 */
	private final Executor noThreadExecutor = new Executor() {
		@Override
		public void execute(Runnable runnable) {
			runnable.run();
		}
	};

	/**
	 * Creates a property manager without identifier, invoking listeners on every change.
	 */
	@Deprecated
	public DefaultPropertyManager() {
		this(false);
	}
	
	/**
	 * <b>It is recommended to use DefaultPropertyManager(final String identifier, boolean isInvokeListenersOnlyWhenStateChanges)</b>
	 * <p>
	 * Most of the quality measures can be applied only if an identifier is used.
	 * Additionally, it facilitates a general overview.
	 * <p>
	 * @param identifier Determines what kind of property this property manager is associated with
	 */
	public DefaultPropertyManager(String identifier) {
		this(identifier, false);
	}
	
	/**
	 * <b>It is recommended to use DefaultPropertyManager(final String identifier, boolean isInvokeListenersOnlyWhenStateChanges)</b>
	 * <p>
	 * Most of the quality measures can be applied only if an identifier is used.
	 * Additionally, it facilitates a general overview.
	 * <p>
	 * This method may be used wisely, if additional identifiers are unconvenient,
	 * e.g. while having many instances of this class in the stack
	 */
	@Deprecated
	public DefaultPropertyManager(boolean isInvokeListenersOnlyWhenStateChanges) {
		this(null, isInvokeListenersOnlyWhenStateChanges);
	}

	/**
	 * @param isInvokeListenersOnlyWhenStateChanges listeners gets invoked only
	 *            if the state of the property has been changed. i.e. an action,
	 *            in which you can access to the new property value is invoked
	 *            on a new value (= the old value is different to the new
	 *            value).
	 */
	public DefaultPropertyManager(final String identifier, boolean isInvokeListenersOnlyWhenStateChanges) {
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
		/**
		 * Distinguishes a value explicitly set to null from the initial state.
		 */
		private boolean isPropertySet = false;
		/**
		 * CopyOnWriteArrayList iterates over a snapshot, so listeners may add or remove listeners
		 * during notification.
		 */
		private List<Listener<S>> listeners = new CopyOnWriteArrayList<>();

		// Invoke this listener immediately, because it's registered some time
		// later
		private void invokeListener(Listener<S> listener) {
			if (isPropertySet) { // updated once or more (immediately)
				// last change persists
				if (log.isDebugEnabled()) {
					log.debug("Invoke new listener with current property " + property);
				}
				listener.changed(property);
			} else { // initial
				// In the initial state, listeners that do not implement
				// InitialStateInterestedListener are skipped.
				if (listener instanceof InitialStateInterestedListener) {
					if (log.isDebugEnabled()) {
						log.debug("Invoke new listener with initial state");
					}
					((InitialStateInterestedListener) listener).initialState();
				}
				else {
					if (log.isDebugEnabled()) {
						log.debug("State is initial, but listener is not interested. Do nothing.");
					}
				}
			}
		}

		@Override
		public void addListener(Listener<S> listener, boolean doInvokeImmediately) {
			// Without this optional check, a listener added twice is called twice for each change.
			if (checkMultipleRegisteredListeners && listeners.contains(listener)) {
				throw new IllegalArgumentException("Listener already registered. " + identifier);
			}

			listeners.add(listener);
			if (log.isDebugEnabled()) {
				log.debug("Added new listener. Number of listeners is now " + listeners.size());
			}
			// Immediate invocation always happens on the caller's thread, even when changes use
			// the background executor.
			if (doInvokeImmediately) {
				invokeListener(listener);
			} else {
				if (log.isDebugEnabled()) {
					log.debug("Invoking listener is not requested. Don't invoke new listener.");
				}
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
			// Removes only the first occurrence, so a listener added twice stays registered once.
			listeners.remove(listener);
			if (log.isDebugEnabled()) {
				log.debug("Removed listener. Number of listeners is now " + listeners.size());
			}

			if (listenableMonitor != null) {
				listenableMonitor.remove(DefaultPropertyManager.this, listener);
			}
		}

		void invokeListeners(boolean wait) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// Each listener reads the property when it runs, not when the task was
					// submitted. With the background executor it can therefore see a later value.
					for (Listener<S> listener : listeners) {
						invokeListener(listener);
					}
				}
			};
			
			Executor executor = wait ? noThreadExecutor : singleThreadExecutor;
			executor.execute(runnable);
		}

		/**
		 * Admit null value as an explicit statement of the implementor
		 */
		@Override
		public S readAdmitNullValue() {
			return property;
		}

	}

	private class ChangeableImpl<S extends T> implements Changeable<S> {

		ChangeableImpl() {
		}

		@Override
		public void change(final S newProperty, boolean wait) {
			if (log.isDebugEnabled()) {
				log.debug("State changes from property " + listenable.property + " to property " + newProperty);
			}

			// Comparison starts only after the first set, so the first change always notifies,
			// even when it is null.
			if (isInvokeListenersOnlyWhenStateChanges && listenable.isPropertySet) { // only
																						// change
																						// on
																						// a
																						// new
																						// property
				if (listenable.property == null && newProperty == null) {
					return;
				} else if (newProperty != null && newProperty.equals(listenable.property)) {
					return;
				}
			}

			// Both fields are set before notifying, so listeners and later registrations see the
			// new value.
			listenable.property = newProperty;
			listenable.isPropertySet = true;

			listenable.invokeListeners(wait);
		}

		@Override
		public void change(S newProperty) {
			// Defaults to synchronous notification.
			change(newProperty, true);
		}

		@Override
		public void initialize(boolean wait) {
			if (log.isDebugEnabled()) {
				log.debug("State changes from " + listenable.isPropertySet + "/" + listenable.property + " to initial");
			}

			// In change-only mode, resetting a property that is already initial notifies nobody.
			if (isInvokeListenersOnlyWhenStateChanges && !listenable.isPropertySet) {
				return;
			}

			// Back to the initial state: InitialStateInterestedListener instances get
			// initialState() and other listeners are not called.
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
