/*
 * Holds the zero and one scale values as two ints set once by the constructor; no relation between
 * them is enforced.
 */
package de.melvelor.register.machine.component.sensor.api;

public class ScaleValues {
	private final int scaleValueZero;
	private final int scaleValueOne;

	public ScaleValues(int scaleValueZero, int scaleValueOne) {
		this.scaleValueZero = scaleValueZero;
		this.scaleValueOne = scaleValueOne;
	}

	public int getScaleValueZero() {
		return scaleValueZero;
	}

	public int getScaleValueOne() {
		return scaleValueOne;
	}
	
}
