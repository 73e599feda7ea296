package de.melvelor.register.business.proxy.impl.motor;

/**
 * Exception class for errors in the Motor plug-in
 */
public class MotorException extends Exception {

	/** Default serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 */
	public MotorException(final Throwable cause) {

		// The message is taken from the cause's toString(), or is null when the cause is null.
		super(cause);
	}

	/**
	 * Constructor
	 */
	public MotorException(final String msg) {

		super(msg);
	}

	/**
	 * Constructor
	 */
	public MotorException(final String msg, final Throwable throwable) {

		super(msg, throwable);
	}
}
