/*
 * Wraps a failure, such as an interruption, while TimeoutCommand waits for its thread.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

public class TimeoutExecutionException extends Exception {
	
	private static final long serialVersionUID = -6328238451213629227L;

	public TimeoutExecutionException(Throwable cause) {
		super(cause);
	}
}
