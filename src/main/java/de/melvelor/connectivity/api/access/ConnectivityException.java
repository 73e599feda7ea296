/*
 * Checked exception for failed controller accesses, built from a message, a cause, or both.
 */
package de.melvelor.connectivity.api.access;

/**
 * Thrown when an access to the controller (PLC, EtherCAT, CANopen, system manager) fails.
 */
public class ConnectivityException extends Exception {

	/**
	 * Fixed serial version for the Serializable contract of Exception.
	 */
	private static final long serialVersionUID = 1L;

	public ConnectivityException(String message) {
		super(message);
	}

	public ConnectivityException(Throwable cause) {
		super(cause);
	}

	public ConnectivityException(String message, Throwable cause) {
		super(message, cause);
	}
}
