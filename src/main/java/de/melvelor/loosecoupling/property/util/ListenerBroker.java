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
public class ListenerBroker<T>  {
	/**
	 * Kept so that disconnect() unregisters from the same listenable. Calling disconnect() before
	 * connect() fails on a null reference.
	 */
	private Listenable<T> listenable;
	private ListenerBrokerExecutable<T> listenerExcecutable;
	private final Listenable.Listener<T> listener = new Listenable.Listener<T>() {
		
		@Override
		public void changed(T value) {
			listenerExcecutable.execute(value);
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
	public void connect(Listenable<T> listenable, ListenerBrokerExecutable<T> executable, boolean doInvokeImmediately) {
		this.listenable = listenable;
		// Assigned before registering, because an immediate invocation calls the executable from
		// inside addListener.
		this.listenerExcecutable = executable;
		// Each connect registers the same listener object again, and one disconnect removes only
		// one registration.
		listenable.addListener(listener, doInvokeImmediately);
	}

	/**
	 * Connects and registers to the listenable.
	 * The listener must only be connected once.
	 * Must be called only once.
	 * @param listenable must not be <code>null</code>
	 * @param executable must not be <code>null</code>
	 */
	public void connect(Listenable<T> listenable, ListenerBrokerExecutable<T> executable) {
		connect(listenable, executable, true);
	}

	/**
	 * Must be called if no further notification is needed.
	 */
	public void disconnect() {
		listenable.removeListener(listener);
	}
}
