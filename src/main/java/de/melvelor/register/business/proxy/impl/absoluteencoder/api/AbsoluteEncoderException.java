/*
 * A checked exception for absolute encoder failures; it can only be built by wrapping another
 * throwable as its cause.
 */
package de.melvelor.register.business.proxy.impl.absoluteencoder.api;

public class AbsoluteEncoderException extends Exception {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	

	public AbsoluteEncoderException(Throwable cause) {
		super(cause);
	}

}
