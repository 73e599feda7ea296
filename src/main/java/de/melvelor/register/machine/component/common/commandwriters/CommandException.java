/*
 * Checked exception used by the command writers, built from a message or by wrapping a cause.
 */
package de.melvelor.register.machine.component.common.commandwriters;

public class CommandException extends Exception {

	private static final long serialVersionUID = 2704549314199042299L;


	public CommandException(String message) {
		super(message);
	}

	public CommandException(Throwable cause) {
		super(cause);
	}


}
