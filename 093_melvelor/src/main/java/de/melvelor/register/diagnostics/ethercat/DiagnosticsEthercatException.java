/*
 * Checked exception from the diagnostics service, with a message and optionally an underlying
 * cause.
 */
package de.melvelor.register.diagnostics.ethercat;

public class DiagnosticsEthercatException extends Exception {
    private static final long serialVersionUID = 1L;

    public DiagnosticsEthercatException(String s) {
        super(s);
    }

    public DiagnosticsEthercatException(String s, Throwable e) {
        super(s, e);
    }
}
