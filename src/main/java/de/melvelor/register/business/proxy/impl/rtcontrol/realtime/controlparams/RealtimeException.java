/*
 * Checked exception for a missing write service, a failed PLC write, or a print unit without a
 * control unit.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams;

public class RealtimeException extends Exception {

    private static final long serialVersionUID = 1L;

    public RealtimeException(String message) {
        super(message);
    }

    public RealtimeException(Exception exception) {
        super(exception);
    }

    public RealtimeException(String message, Exception exception) {
        super(message, exception);
    }
}
