/*
 * Holds one value of type T and notifies registered listeners when the value is changed or reset
 * to the initial, unset state. ChangeableImpl writes the value fields of ListenableImpl and then
 * calls invokeListeners. That call runs the listeners on the caller thread when wait is true, or
 * queues them to this manager's single worker thread. While a value is set, listeners receive
 * changed; in the initial state, only the initial-state-interested kinds receive initialState.
 * Listener additions and removals are also reported to a ListenableMonitor, which is looked up
 * through InterfaceManager.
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

/**
 * Default implementation for listenable and changeable.
 *
 */
public class DefaultPropertyManager<T> {
	/**
	 * Read from a system property that defaults to "false"; when true, addListener rejects a
	 * listener equal to one already registered.
	 */
	private static boolean checkMultipleRegisteredListeners;
	private static final Logger log = Logger.getLogger(DefaultPropertyManager.class);

	/**
	 * Shared by all managers; addListener queries for it until the query returns non-null.
	 */
	private static ListenableMonitor listenableMonitor;

	static {
		String check = System.getProperty("melvelor.checkMultipleRegisteredListeners", "false");
		checkMultipleRegisteredListeners = Boolean.valueOf(check);
	}

	private final boolean isInvokeListenersOnlyWhenStateChanges;
	private final ListenableImpl listenable = new ListenableImpl();
	private final ChangeableImpl changeable = new ChangeableImpl();
	private final String identifier;

	
	/**
	 * One worker per manager, fed by an unbounded FIFO queue, so this manager's asynchronous
	 * notification rounds run one after another in submission order.
	 */
	private final Executor singleThreadExecutor = newWorkerExecutor(new ThreadFactory() {

		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, DefaultPropertyManager.class.getSimpleName() + " executor");
			thread.setDaemon(true);
			return thread;
		}
	});

	private static Executor newWorkerExecutor(ThreadFactory threadFactory) {
		// Core and max size 1, with a 1 ns keep-alive applied to the core thread, so the worker
		// ends almost as soon as the queue is empty and a new one is made on the next execute;
		// daemon threads do not hold up JVM exit.
		ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.NANOSECONDS,
				new LinkedBlockingQueue<Runnable>(), threadFactory);
		executor.allowCoreThreadTimeOut(true);
		return executor;
	}
	
	/**
	 * Runs on the caller's thread, so change(value, true) returns only after every listener has
	 * run.
	 */
	private final Executor noThreadExecutor = new Executor() {
		
		@Override
		public void execute(Runnable runnable) {
			runnable.run();
		}
	};

	/**
	 * Constructs a {@link DefaultPropertyManager}
	 * @param identifier an identification, for example the class name.
	 */
	public DefaultPropertyManager(String identifier) {
		this(identifier, false);
	}

	/**
	 * Constructs a {@link DefaultPropertyManager}
	 * @param isInvokeListenersOnlyWhenStateChanges
	 * @param identifier an identification, for example the class name.
	 */
	public DefaultPropertyManager(String identifier, boolean isInvokeListenersOnlyWhenStateChanges) {
		this.isInvokeListenersOnlyWhenStateChanges = isInvokeListenersOnlyWhenStateChanges;
		this.identifier = identifier;
	}

	/**
	 * Identifier.
	 * @return the identifier given at construction
	 */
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
	 * Listenable implementation.
	 *
	 */
	private class ListenableImpl implements Listenable<T>  {
		private T property;
		private T oldProperty;
		/**
		 * False means the initial state: before the first change, or after initialize.
		 */
		private boolean isPropertySet = false;

		/**
		 * Iteration uses a snapshot, so a listener may add or remove listeners during a round
		 * without a ConcurrentModificationException; one removed mid-round can still be called in
		 * that round.
		 */
		private List<AbstractListener<T>> listeners = new CopyOnWriteArrayList<AbstractListener<T>>();

		/**
		 * Delivers the current state to a single listener; it is used both for a new listener and
		 * for each listener in a round.
		 */
		private void invokeListener(AbstractListener<T> listener) {
			if (isPropertySet) {
				if (log.isDebugEnabled()) {
					log.debug("Invoke new listener with current property " + property);
				}

				if (listener instanceof Listener<?>) {
					Listener<T> realListener = (Listener<T>) listener;
					realListener.changed(property);

				} else if (listener instanceof TransitionListener<?>) {
					TransitionListener<T> realListener = (TransitionListener<T>) listener;
					realListener.changed(property, oldProperty);

				} else if (listener instanceof InitialStateInterestedListener<?>) {
					InitialStateInterestedListener<T> realListener = (InitialStateInterestedListener<T>) listener;
					realListener.changed(property);

				} else if (listener instanceof InitialStateInterestedTransitionListener<?>) {
					InitialStateInterestedTransitionListener<T> realListener = (InitialStateInterestedTransitionListener<T>) listener;
					realListener.changed(property, oldProperty);

				} else {
					// Only reached while a value is set; in the initial state a listener of
					// unknown kind is skipped silently.
					throw new IllegalArgumentException("unknown interface " + listener.getClass());
				}

			} else {
				if (listener instanceof InitialStateInterestedListener<?>) {
					if (log.isDebugEnabled()) {
						log.debug("Invoke new listener with initial state");
					}
					InitialStateInterestedListener<T> realListener = (InitialStateInterestedListener<T>) listener;
					realListener.initialState();

				} else if (listener instanceof InitialStateInterestedTransitionListener<?>) {
					if (log.isDebugEnabled()) {
						log.debug("Invoke new listener with initial state");
					}
					InitialStateInterestedTransitionListener<T> realListener = (InitialStateInterestedTransitionListener<T>) listener;
					realListener.initialState();

				} else if (log.isDebugEnabled()) {
					log.debug("State is initial, but listener is not interested. Do nothing.");
				}
			}
		}

		@Override
		public <U extends AbstractListener<T>> void addListener(U listener, boolean doInvokeImmediately) {
			if (checkMultipleRegisteredListeners && listeners.contains(listener)) {
				throw new IllegalArgumentException("Listener already registered. " + identifier);
			}

			listeners.add(listener);
			if (log.isDebugEnabled()) {
				log.debug("Added new listener. Number of listeners is now " + listeners.size());
			}

			// The immediate call runs on the caller thread, even for a manager whose changes are
			// usually delivered asynchronously.
			if (doInvokeImmediately) {
				invokeListener(listener);
			} else if (log.isDebugEnabled()) {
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
		public <U extends AbstractListener<T>> void addListener(U listener) {
			addListener(listener, true);
		}

		@Override
		public <U extends AbstractListener<T>> void removeListener(U listener) {
			// Removes the first equal entry; a listener that is not registered leaves the list
			// unchanged.
			listeners.remove(listener);
			if (log.isDebugEnabled()) {
				log.debug("Removed listener. Number of listeners is now " + listeners.size());
			}

			if (listenableMonitor != null) {
				listenableMonitor.remove(DefaultPropertyManager.this, listener);
			}
		}

		/**
		 * The runnable reads the value fields when it runs, not when it is created; on the
		 * asynchronous path, listeners therefore see whatever value is current when the worker
		 * gets to them.
		 */
		void invokeListeners(boolean wait) {
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					for (AbstractListener<T> listener : listeners) {
						invokeListener(listener);
					}
				}
			};
			Executor executor = wait ? noThreadExecutor : singleThreadExecutor;
			executor.execute(runnable);
		}

		@Override
		public T readAdmitNullValue() {
			return property;
		}
	}

	/**
	 * Changeable implementation.
	 *
	 */
	private class ChangeableImpl implements Changeable<T> {

		@Override
		public void change(T newProperty, boolean wait) {
			if (log.isDebugEnabled()) {
				log.debug("State changes from property " + listenable.property + " to property " + newProperty);
			}

			// for that property is not set no validation must be done.
			if (isInvokeListenersOnlyWhenStateChanges && listenable.isPropertySet) {
				if (listenable.property == null && newProperty == null) {
					return;
				}
				if (newProperty != null) {
					if (newProperty.equals(listenable.property)) {
						return;
					}
				}
			}

			// The old value must be saved before property is overwritten, or transition listeners
			// would get the new value twice.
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
			if (log.isDebugEnabled()) {
				log.debug("State changes from " + listenable.isPropertySet + "/" + listenable.property + " to initial");
			}

			// for that property is not set no validation must be done.
			if (isInvokeListenersOnlyWhenStateChanges && !listenable.isPropertySet) {
				return;
			}

			// Clearing oldProperty as well means the next change hands transition listeners null
			// as the old value.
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
