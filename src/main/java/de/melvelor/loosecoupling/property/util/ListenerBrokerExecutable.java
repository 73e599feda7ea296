package de.melvelor.loosecoupling.property.util;

/**
 * Some objects should be notified when some change has occured.
 * However, passing a variable around is not always possible or too labour-intensive
 * because of too much effort at adding parameters at too many places.
 * This is a mediator that brokers back some change has occured.
 *
 */
public interface ListenerBrokerExecutable<T> {

	/**
	 * This method is called if and only if the internally registered listenable expects this invocation.
	 * @param value the expected value set for the internally registered listenable
	 */
	public void execute(T value);
}
