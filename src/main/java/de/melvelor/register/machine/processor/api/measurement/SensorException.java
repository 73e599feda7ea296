/*
 * Checked exception for a sensor that can't process a consumer's command; it can carry a message,
 * a cause or both.
 */
package de.melvelor.register.machine.processor.api.measurement;

/**
 * Sensor can't process command from consumer.<br/>
 */
public class SensorException extends Exception {

	private static final long serialVersionUID = 7626537535773241749L;

	public SensorException(Throwable cause) {
		super(cause);
	}

	public SensorException(String msg) {
		super(msg);
	}

	public SensorException(String msg, Throwable throwable) {
		super(msg, throwable);
	}
}
