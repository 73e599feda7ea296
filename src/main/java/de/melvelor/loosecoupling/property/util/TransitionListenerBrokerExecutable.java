package de.melvelor.loosecoupling.property.util;

/**
 * Some objects should be notified when some change has occured.
 * However, passing a variable around is not always possible or too labour-intensive
 * because of too much effort at adding parameters at too many places.
 * This is a mediator that brokers back some change has occured.
 *
 */
public interface TransitionListenerBrokerExecutable<T> {

	/**
	 * oldValue is the value before this change. It is null on the first change after
	 * initialization.
	 */
	public void execute(T newValue, T oldValue);
}
