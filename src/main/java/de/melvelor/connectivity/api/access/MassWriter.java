package de.melvelor.connectivity.api.access;

/**
 * Collects write variables (created by WriteService.newWriteVariable) and writes them to the
 * device in one request, in the order they were added.
 */
public interface MassWriter {

	/**
	 * Adds a write variable to this writer.
	 *
	 * @throws IllegalArgumentException if the object is no write variable
	 */
	void addToMassWriter(Object writeVariable);

	/**
	 * Writes all added variables without waiting for an acknowledgement by the system.
	 */
	void doMassWrite() throws ConnectivityException;

	/**
	 * Writes all added variables and waits until the system has acknowledged them.
	 */
	void doAcknowledgedMassWrite() throws ConnectivityException;
}
