/*
 * Checked exception that wraps the cause when TimeoutCommand cannot wait for its thread.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

public class TimeoutExecutionException extends Exception {

    private static final long serialVersionUID = -6328238451213629227L;

    public TimeoutExecutionException(Throwable cause) {
        super(cause);
    }

}
