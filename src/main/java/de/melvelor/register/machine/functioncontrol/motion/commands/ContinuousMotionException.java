package de.melvelor.register.machine.functioncontrol.motion.commands;

/**
 * Exception with issue reason for the continuous motion command.
 * 
 */
public class ContinuousMotionException extends Exception {

	/**
	 * A fixed serial id keeps serialized instances readable while the class fields stay unchanged.
	 */
	private static final long serialVersionUID = 2704549314199042299L;

	public ContinuousMotionException(final String msg) {
		super(msg);
	}

	/**
	 * Wraps an underlying failure; the message is then taken from the cause's text.
	 */
	public ContinuousMotionException(final Throwable cause) {
		super(cause);
	}

}
