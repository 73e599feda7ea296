package de.melvelor.loosecoupling.property.util;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * Some objects should be notified when some change has occured.
 * However, passing a variable around is not always possible or too labour-intensive
 * because of too much effort at adding parameters at too many places.
 * This class is a mediator that brokers back some change has occured.
 * <br/>
 * This class is not thread-safe.
 * JavaDoc is not put into the interface because there is no such interface.
 *
 */
public class TransitionListenerBroker<T>  {
	/**
	 * Remembered for disconnect(). Calling disconnect() before any connect() throws, because this
	 * is still null.
	 */
	private Listenable<T> listenable;
	private TransitionListenerBrokerExecutable<T> listenerExcecutable;
	private final Listenable.TransitionListener<T> listener = new Listenable.TransitionListener<T>() {
		@Override
		public void changed(T newValue, T oldValue) {
			listenerExcecutable.execute(newValue, oldValue);
		}
	};

	/**
	 * Connects and registers to the listenable.
	 * The listener must only be connected once.
	 * Must be called only once.
	 * @param listenable must not be <code>null</code>
	 * @param executable must not be <code>null</code>
	 * @param doInvokeImmediately if <code>true</code> listeners will be invoked immediately. Otherwise not.
	 */
	public void connect(Listenable<T> listenable, TransitionListenerBrokerExecutable<T> executable, boolean doInvokeImmediately) {
		this.listenable = listenable;
		// Must be set before addListener, which may call the listener at once and so reach the
		// executable.
		this.listenerExcecutable = executable;
		// Connecting twice registers this one listener twice, while disconnect() removes a single
		// registration.
		listenable.addListener(listener, doInvokeImmediately);
	}

	/**
	 * Connects and registers to the listenable.
	 * The listener must only be connected once.
	 * Must be called only once.
	 * @param listenable
	 * @param executable
	 */
	public void connect(Listenable<T> listenable, TransitionListenerBrokerExecutable<T> executable) {
		connect(listenable, executable, true);
	}

	/**
	 * Must be called if no further notification is needed.
	 */
	public void disconnect() {
		listenable.removeListener(listener);
	}
}
