/*
 * A checked exception for a failed command write, built from a message or by wrapping a cause such
 * as the ConnectivityException thrown by CommandWriter.
 */
package de.melvelor.register.business.proxy.impl.common;

public class CommandException extends Exception {

	/** serialVersionUID */
	private static final long serialVersionUID = 2704549314199042299L;


	public CommandException(String message) {
		super(message);
	}
	

	public CommandException(Throwable cause) {
		super(cause);
	}

}
