/*
 * Checked exception for sensor failures, built from a cause, a message, or both, with no fields of
 * its own.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

public class SensorException extends Exception {

    private static final long serialVersionUID = 7626537535773241749L;

    public SensorException(Throwable cause) {
        super(cause);
    }

    public SensorException(String msg) {
        super(msg);
    }

    public SensorException(String string, Throwable throwable) {
        super(string, throwable);
    }

}
