package de.melvelor.register.machine.component.motor;

/**
 * Checked exception for motor operations. MotorImpl wraps any Throwable from direction
 * parametrizing, and any ConnectivityException from mode writes, in it.
 */
public class MotorException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new instance of <code>MotorException</code> with the given cause.
	 * 
	 * @param cause
	 *            a {@link Throwable}.
	 */
	public MotorException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructs an instance of <code>MotorException</code> with the specified detail message.
	 * 
	 * @param msg
	 *            a {@link String}.
	 */
	public MotorException(String msg) {
		super(msg);
	}

	/**
	 * Constructs an instance of <code>MotorException</code> with the specified detail message and inner exception.
	 * 
	 * @param msg
	 *            a {@link String}.
	 * @param throwable
	 *            a {@link Throwable}.
	 */
	public MotorException(String msg, Throwable throwable) {
		super(msg, throwable);
	}
}
