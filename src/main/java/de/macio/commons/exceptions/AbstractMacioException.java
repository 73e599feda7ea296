/*
 * Builds exception messages from a unit code that the subclass supplies and a short error number.
 * When no number is given, it falls back to the wrapped exception's message. Every constructor
 * ends in the three-argument one, which also hands the wrapped exception to the superclass as its
 * cause. The creation time is taken once, when the object is built.
 */
package de.macio.commons.exceptions;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

/**
 * Base class of the coded exceptions: an error number (a short, grouped in ranges by the
 * subclasses), an optional wrapped exception, optional message arguments and the time of
 * creation. Each subclass names its unit with {@link #getUnitCode()}.
 */
public abstract class AbstractMacioException extends Exception {

	private static final long serialVersionUID = 1L;

	/** Error number of an exception created without a code. */
	public static final short NO_ERROR_NO = -1;

	private final short errorNo;

	private final Throwable wrappedException;

	private final Object[] args;

	private final long creationTime = System.currentTimeMillis();

	public AbstractMacioException() {
		this(NO_ERROR_NO, null, null);
	}

	public AbstractMacioException(short errorNo) {
		this(errorNo, null, null);
	}

	public AbstractMacioException(short errorNo, Object[] args) {
		this(errorNo, null, args);
	}

	public AbstractMacioException(short errorNo, Throwable wrappedException) {
		this(errorNo, wrappedException, null);
	}

	public AbstractMacioException(short errorNo, Throwable wrappedException, Object[] args) {
		// Passing the wrapped exception as cause makes printStackTrace, and so getStackTraces,
		// append its trace as "Caused by".
		super(wrappedException);
		this.errorNo = errorNo;
		this.wrappedException = wrappedException;
		this.args = args;
	}

	/**
	 * @return the code of the unit the exception belongs to, e.g. "fw_"
	 */
	public abstract String getUnitCode();

	public short getErrorNo() {
		return errorNo;
	}

	public Throwable getWrappedException() {
		return wrappedException;
	}

	/**
	 * @return the creation time in milliseconds since the epoch
	 */
	public long getCreationTime() {
		return creationTime;
	}

	/**
	 * The unit code and error number, followed by the arguments if there are any, e.g.
	 * "fw_2000 [plugins.xml]". Without a code the message of the wrapped exception, or null.
	 */
	@Override
	public String getMessage() {
		// Any subclass that passes -1 as its code gets this fallback instead of a coded message.
		if (errorNo == NO_ERROR_NO) {
			return wrappedException == null ? null : wrappedException.getMessage();
		}
		// The short is concatenated in decimal, e.g. unit "fw_" and number 2000 give "fw_2000".
		String message = getUnitCode() + errorNo;
		if (args != null && args.length > 0) {
			// Arrays.toString renders the arguments as "[a, b]"; an empty array adds nothing, the
			// same as null.
			message += " " + Arrays.toString(args);
		}
		return message;
	}

	/**
	 * @return the stack trace of this exception and of the wrapped ones, as printed by
	 *         {@link #printStackTrace()}
	 */
	public String getStackTraces() {
		StringWriter writer = new StringWriter();
		printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
