/*
 * Checked exception for machine commands, built either from a message or from a wrapped cause.
 */
package de.melvelor.register.machine;

public class MachineException extends Exception {

	private static final long serialVersionUID = -6346736785791900861L;

	public MachineException( String message) {
		super( message);
	}

    public MachineException( Throwable throwable) {
        super( throwable);
    }

}
