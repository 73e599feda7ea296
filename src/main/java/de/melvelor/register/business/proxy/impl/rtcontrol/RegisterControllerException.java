/*
 * Checked exception for failures of the controller's switch, standby and initialize operations,
 * carrying a message, a cause or both.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol;

public class RegisterControllerException extends Exception {

	private static final long serialVersionUID = 1469052395475435882L;

	public RegisterControllerException(Throwable cause) {
		super(cause);
	}

	public RegisterControllerException(String msg) {
		super(msg);
	}

	public RegisterControllerException(String msg, Throwable throwable) {
		super(msg, throwable);
	}
}
