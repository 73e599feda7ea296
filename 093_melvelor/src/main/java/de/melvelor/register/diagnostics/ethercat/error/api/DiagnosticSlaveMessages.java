/*
 * Per-slave error flags tied to the slave's address: operational state, terminal, link.
 */
package de.melvelor.register.diagnostics.ethercat.error.api;

public interface DiagnosticSlaveMessages {
    public int getSlaveAddress();

    public boolean getNotInOperational();

    public boolean getInvalidTerminal();

    public boolean getLinkFailure();
}
