package de.melvelor.connectivity.api.access;

/**
 * The service for reading values from the device. A value is returned as a proxy of the given
 * Java interface whose getters read the bytes of the foreign variable.
 */
public interface ReadService {

	/**
	 * Reads the named variable (or the element of it given by the indices) once.
	 */
	<T> T doRead(Class<T> javaInterface, String foreignSystemVarName, int... indices) throws ConnectivityException;

	/**
	 * Registers the handler to be told each time the named variable changes; it is told the
	 * current value first.
	 */
	<T> void register(Class<T> javaInterface, ChangedHandler<T> handler, String foreignSystemVarName,
			int... foreignSystemVarArrayIndices) throws ConnectivityException;

	/**
	 * Removes a notification that was set up with register.
	 */
	<T> void unregister(Class<T> javaInterface, ChangedHandler<T> handler, String foreignSystemVarName,
			int... foreignSystemVarArrayIndices) throws ConnectivityException;
}
