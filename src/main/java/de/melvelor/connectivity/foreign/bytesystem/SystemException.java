/*
 * Checked exception for the foreign byte system; its optional error id is boxed, so null marks
 * that there is none.
 */
package de.melvelor.connectivity.foreign.bytesystem;

/**
 * Thrown when the foreign byte system (the ADS device) refuses or fails a request. Carries the
 * device's error id where there is one.
 */
public class SystemException extends Exception {

	private static final long serialVersionUID = 1L;

	private final Long errorId;

	public SystemException(String message) {
		super(message);
		this.errorId = null;
	}

	/**
	 * The long code is autoboxed and returned unchanged by getErrorId.
	 */
	public SystemException(String message, long errorCode) {
		super(message);
		this.errorId = errorCode;
	}

	/**
	 * Wraps another failure; no error id is set then.
	 */
	public SystemException(Throwable cause) {
		super(cause);
		this.errorId = null;
	}

	/**
	 * @return the device's error id, or null if there is none
	 */
	public Long getErrorId() {
		return errorId;
	}
}
