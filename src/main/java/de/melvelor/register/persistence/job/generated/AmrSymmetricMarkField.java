/*
 * Serializable job-file bean with three double settings, each behind a plain getter and setter.
 */
package de.melvelor.register.persistence.job.generated;

/**
 * The symmetric mark field of the AMR: the distance to the key colour and the valid mark lengths, in mm.
 */
public class AmrSymmetricMarkField implements java.io.Serializable {

	private double distanceKeyColourMm;
	/**
	 * Minimum and maximum are set independently: nothing here keeps the minimum at or below the
	 * maximum, and both start at 0.0.
	 */
	private double validMarkLengthMinMm;
	private double validMarkLengthMaxMm;

	public AmrSymmetricMarkField() {
		super();
	}

	public double getDistanceKeyColourMm() {
		return this.distanceKeyColourMm;
	}

	public void setDistanceKeyColourMm(final double distanceKeyColourMm) {
		this.distanceKeyColourMm = distanceKeyColourMm;
	}

	public double getValidMarkLengthMinMm() {
		return this.validMarkLengthMinMm;
	}

	public void setValidMarkLengthMinMm(final double validMarkLengthMinMm) {
		this.validMarkLengthMinMm = validMarkLengthMinMm;
	}

	public double getValidMarkLengthMaxMm() {
		return this.validMarkLengthMaxMm;
	}

	public void setValidMarkLengthMaxMm(final double validMarkLengthMaxMm) {
		this.validMarkLengthMaxMm = validMarkLengthMaxMm;
	}

}
