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
 * <p>
 * A useful PropertyManager, based on the interfaces of
 * {@link de.melvelor.loosecoupling.property.Listenable} and
 * {@link de.melvelor.loosecoupling.property.Changeable}.
 * </p>
 * <p>
 * If it is necessary to distinguish between the initial state and the property
 * <code>null</code>, then it is in most cases sufficient to pass an object of a
 * boxed primitive to the type parameter <code>T</code>.
 * </p>
 * 
 * @param <T>
 *            type of the property
 */
public class DefaultPropertyManager<T> {
	/**
	 * Read once at class load. When true, adding a listener already in the list (by equals)
	 * throws.
	 */
	private static boolean checkMultipleRegisteredListeners = Boolean
			.valueOf(System.getProperty(
					"melvelor.checkMultipleRegisteredListeners", "false"));
	private static final Logger log = Logger
			.getLogger(DefaultPropertyManager.class);
	/**
	 * Shared by all managers. It is looked up on every addListener until the lookup returns
	 * non-null.
	 */
	private static ListenableMonitor listenableMonitor = null;

	private final boolean isInvokeListenersOnlyWhenStateChanges;
	private final ListenableImpl listenable;
	private final ChangeableImpl changeable;
	private final String identifier;

	private class ListenableImpl implements Listenable<T> {
		private T property;
		private T oldProperty;
		/**
		 * Distinguishes the initial state from a property explicitly set to null.
		 */
		private boolean isPropertySet = false;
		/**
		 * Copy-on-write, so a notification round iterates a snapshot. Listeners added or removed
		 * during it don't affect that round.
		 */
		private List<Listenable.AbstractListener<T>> listeners;

		private ListenableImpl() {
			listeners = new CopyOnWriteArrayList<Listenable.AbstractListener<T>>();
		}

		@SuppressWarnings("unchecked")
		private void invokeListener(AbstractListener<T> listener) {
			if (isPropertySet) {
				if (log.isDebugEnabled()) {
					log.debug("Invoke new listener with current property "
							+ property);
				}
				// The InitialStateInterested interfaces extend Listener and TransitionListener, so
				// these first two checks also match them.
				if (listener instanceof Listenable.Listener) {
					((Listenable.Listener) listener).changed(property);
				} else if (listener instanceof Listenable.TransitionListener) {
					((Listenable.TransitionListener) listener).changed(
							property, oldProperty);
				} else if (listener instanceof Listenable.InitialStateInterestedListener) {
					((Listenable.InitialStateInterestedListener) listener)
							.changed(property);
				} else if (listener instanceof Listenable.InitialStateInterestedTransitionListener) {
					((Listenable.InitialStateInterestedTransitionListener) listener)
							.changed(property, oldProperty);
				} else {
					// Thrown to the caller of addListener or change. When wait is false it is
					// thrown on the executor thread and ends that round.
					throw new IllegalArgumentException("unknown interface "
							+ listener.getClass());
				}
			} else {
				if (listener instanceof Listenable.InitialStateInterestedListener) {
					if (log.isDebugEnabled()) {
						log.debug("Invoke new listener with initial state");
					}
					((Listenable.InitialStateInterestedListener) listener)
							.initialState();
				} else if (listener instanceof Listenable.InitialStateInterestedTransitionListener) {
					if (log.isDebugEnabled()) {
						log.debug("Invoke new listener with initial state");
					}
					((Listenable.InitialStateInterestedTransitionListener) listener)
							.initialState();
				} else if (log.isDebugEnabled()) {
					log.debug("State is initial, but listener is not interested. Do nothing.");
				}
			}
		}

		@Override
		public <U extends AbstractListener<T>> void addListener(U listener,
				boolean doInvokeImmediately) {
			// Without this check a listener added twice is notified twice per change.
			if (checkMultipleRegisteredListeners) {
				if (listeners.contains(listener)) {
					throw new IllegalArgumentException(
							"Listener already registered. "
									+ identifier);
				}
			}
			listeners.add(listener);
			if (log.isDebugEnabled()) {
				log.debug("Added new listener. Number of listeners is now "
						+ listeners.size());
			}
			// This first invocation runs on the calling thread even when later changes are
			// delivered asynchronously.
			if (doInvokeImmediately) {
				invokeListener(listener);
			} else if (log.isDebugEnabled()) {
				log.debug("Invoking listener is not requested. Don't invoke new listener.");
			}
			if (listenableMonitor == null) {
				listenableMonitor = (ListenableMonitor) InterfaceManager
						.getInstance().queryInterface(
								ListenableMonitor.class.getName());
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
			// Removes one equal occurrence, so a duplicate registration needs two removals.
			listeners.remove(listener);
			if (log.isDebugEnabled()) {
				log.debug("Removed listener. Number of listeners is now "
						+ listeners.size());
			}
			if (listenableMonitor != null) {
				listenableMonitor.remove(DefaultPropertyManager.this, listener);
			}
		}

		void invokeListeners(boolean wait) {
			Runnable runnable = new Runnable() {
				public void run() {
					for (Listenable.AbstractListener<T> listener : listeners) {
						invokeListener(listener);
					}
				}
			};
			Executor executor;
			// wait runs listeners on the caller's thread. Otherwise rounds are queued to this
			// manager's single thread and run in submission order.
			if (wait) {
				executor = noThreadExecutor;
			} else {
				executor = singleThreadExecutor;
			}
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
			if (log.isDebugEnabled()) {
				log.debug("State changes from property " + listenable.property
						+ " to property " + newProperty);
			}
			// Suppression applies only once a property is set, so the first change always
			// notifies, even with null. Example: changing 5 to an equal Integer 5 notifies nobody.
			if (isInvokeListenersOnlyWhenStateChanges
					&& listenable.isPropertySet) {
				if (listenable.property == null && newProperty == null) {
					return;
				}
				if (newProperty != null
						&& newProperty.equals(listenable.property)) {
					return;
				}
			}
			// Listeners read these fields when they run. With wait false they see whatever values
			// are current at that moment.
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
				log.debug("State changes from " + listenable.isPropertySet
						+ "/" + listenable.property + " to initial");
			}
			// Repeated initialize calls are skipped only when the flag is set.
			if (isInvokeListenersOnlyWhenStateChanges
					&& !listenable.isPropertySet) {
				return;
			}
			// Cleared so that the next change reports null as the previous property.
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

	/**
	 * At most one daemon worker thread per manager instance, created on an asynchronous
	 * notification and ended after a minute without one.
	 */
	private final ThreadPoolExecutor singleThreadExecutor = new ThreadPoolExecutor(1, 1, 60L,
			TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, DefaultPropertyManager.class
							.getSimpleName() + " executor");
					thread.setDaemon(true);
					return thread;
				}
			});
	{
		singleThreadExecutor.allowCoreThreadTimeOut(true);
	}

	private final Executor noThreadExecutor = new Executor() {
		public void execute(Runnable r) {
			r.run();
		}
	};

	/**
	 * It is not recommended to use this constructor, because passing a
	 * parameter above is safer. There is the risk for inconsistency.
	 * 
	 * @deprecated use {@link #DefaultPropertyManager(String)} instead.
	 */
	@Deprecated
	public DefaultPropertyManager() {
		this(false);
	}

	/**
	 * @param identifier
	 *            identifier of this object
	 */
	public DefaultPropertyManager(String identifier) {
		this(identifier, false);
	}

	/**
	 * It is not recommended to use this constructor, because passing a
	 * parameter above is safer. There is the risk for inconsistency.
	 * 
	 * @param isInvokeListenersOnlyWhenStateChanges
	 *            if <code>true</code>, then listeners will only be invoked when
	 *            the new property is different to the previous one. If the
	 *            property type of <code>T</code> is a boxed value, for example
	 *            an {@link Integer}, then passing <code>true</code> can make
	 *            sense. In all other cases it should be passed
	 *            <code>false</code>.
	 * @deprecated use {@link #DefaultPropertyManager(String, boolean)} instead.
	 */
	@Deprecated
	public DefaultPropertyManager(boolean isInvokeListenersOnlyWhenStateChanges) {
		// A null identifier leaves this manager out of the monitor's known count.
		this(null, isInvokeListenersOnlyWhenStateChanges);
	}

	/**
	 * @param identifier
	 *            identifier of this object
	 * @param isInvokeListenersOnlyWhenStateChanges
	 *            if <code>true</code>, then listeners will only be invoked when
	 *            the new property is different to the previous one. If the
	 *            property type of <code>T</code> is a boxed value, for example
	 *            an {@link Integer}, then passing <code>true</code> can make
	 *            sense. In all other cases it should be passed
	 *            <code>false</code>.
	 */
	public DefaultPropertyManager(String identifier,
			boolean isInvokeListenersOnlyWhenStateChanges) {
		this.isInvokeListenersOnlyWhenStateChanges = isInvokeListenersOnlyWhenStateChanges;
		this.listenable = new ListenableImpl();
		this.changeable = new ChangeableImpl();
		this.identifier = identifier;
	}

	/**
	 * @return the identifier
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * Gives access to the {@link Listenable} interface
	 * 
	 * @return Listenable implementation
	 */
	public Listenable<T> getListenable() {
		return listenable;
	}

	/**
	 * Gives access to the {@link Changeable} interface
	 * 
	 * @return Changeable implementation
	 */
	public Changeable<T> getChangeable() {
		return changeable;
	}

}
