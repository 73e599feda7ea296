/*
 * Pairs an encoder id with its resolution in digits; both ints are stored as given.
 */
package de.melvelor.register.machine.component.sensor.api;

public class IncrementalEncoderSettings {
	private final int id;
	private final int resolutionDigits;

	public IncrementalEncoderSettings(int id,
			int resolutionDigits) {
		this.id = id;
		this.resolutionDigits = resolutionDigits;
	}

	public int getId() {
		return id;
	}
	
	public int getResolutionDigits() {
		return resolutionDigits;
	}

}
