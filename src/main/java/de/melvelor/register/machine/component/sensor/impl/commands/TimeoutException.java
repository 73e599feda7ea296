/*
 * Signals that a run under TimeoutCommand reached its time limit.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

public class TimeoutException extends Exception {
	
	private static final long serialVersionUID = -6328238451213629228L;

	public TimeoutException() {
		super();
	}
}
