package de.melvelor.register.machine.processor.api.motion.commands;

/**
 * Thrown when a command for {@link ContinuousMotion} failed.
 * 
 */
public class ContinuousMotionException extends Exception {

	private static final long serialVersionUID = 2704549314199042299L;

	/**
	 * Creates a ContinuousMotionException with a message.
	 * 
	 * @param message
	 *            the message
	 */
	public ContinuousMotionException(String message) {
		super(message);
	}

	/**
	 * Creates a ContinuousMotionException with an underlying throwable.
	 * 
	 * @param t
	 *            the underlying throwable
	 */
	public ContinuousMotionException(Throwable t) {
		// Wraps an underlying failure; per Exception(Throwable), the message becomes the cause's
		// toString, or null if the cause is null.
		super(t);
	}
}
