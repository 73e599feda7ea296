/*
 * Immutable pair of a gate's center and its Y size, both in millimetres, with no validation of
 * either value.
 */
package de.melvelor.register.presentation.form.prod.register.rgb;

public class Gate {

	private final double centerMm;

	private final double sizeYMm;

	public Gate(double centerMm, double sizeYMm) {
		this.centerMm = centerMm;
		this.sizeYMm = sizeYMm;
	}

	public double getCenterMm() {
		return centerMm;
	}

	public double getSizeYMm() {
		return sizeYMm;
	}
}
