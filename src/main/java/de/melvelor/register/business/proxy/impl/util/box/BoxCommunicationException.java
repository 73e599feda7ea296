/*
 * Checked exception from BoxCommunication that wraps either a cause or a message describing a box
 * error.
 */
package de.melvelor.register.business.proxy.impl.util.box;

public class BoxCommunicationException extends Exception {

	private static final long serialVersionUID = -1;

	public BoxCommunicationException(Throwable cause) {
		super(cause);
	}

	public BoxCommunicationException(String msg) {
		super(msg);
	}

}
