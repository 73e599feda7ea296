/*
 * Checked exception for the machine state commands; each constructor hands its message, its cause
 * or both unchanged to Exception and adds nothing else.
 */
package de.melvelor.register.machinestate;

/**
 * Checked exception of the machine state commands: thrown when a command is executed while it is
 * not executable, or when its execution fails. Failures of lower layers are wrapped as the cause.
 */
public class MachineException extends Exception {

	private static final long serialVersionUID = 1L;

	public MachineException(String message) {
		super(message);
	}

	public MachineException(Throwable cause) {
		super(cause);
	}

	public MachineException(String message, Throwable cause) {
		super(message, cause);
	}

}
