/*
 * Serializable job-file bean holding seven double measurements, each read and written through a
 * plain getter and setter pair that does no checking.
 */
package de.melvelor.register.persistence.job.generated;

/**
 * The block mark field of the AMR: the width, the lengths of the three marks and their distances, in mm.
 */
public class AmrBlock implements java.io.Serializable {

	/**
	 * All fields start at 0.0 until set, and no range or order between them is enforced, so
	 * lengths and distances may be negative.
	 */
	private double widthMm;
	private double length1Mm;
	private double length2Mm;
	private double length3Mm;
	/**
	 * distance12Mm and distance23Mm are stored independently of the mark lengths; the bean
	 * computes no positions from them.
	 */
	private double distance12Mm;
	private double distance23Mm;
	private double distanceFirstMarkMm;

	public AmrBlock() {
		super();
	}

	public double getWidthMm() {
		return this.widthMm;
	}

	public void setWidthMm(final double widthMm) {
		this.widthMm = widthMm;
	}

	public double getLength1Mm() {
		return this.length1Mm;
	}

	public void setLength1Mm(final double length1Mm) {
		this.length1Mm = length1Mm;
	}

	public double getLength2Mm() {
		return this.length2Mm;
	}

	public void setLength2Mm(final double length2Mm) {
		this.length2Mm = length2Mm;
	}

	public double getLength3Mm() {
		return this.length3Mm;
	}

	public void setLength3Mm(final double length3Mm) {
		this.length3Mm = length3Mm;
	}

	public double getDistance12Mm() {
		return this.distance12Mm;
	}

	public void setDistance12Mm(final double distance12Mm) {
		this.distance12Mm = distance12Mm;
	}

	public double getDistance23Mm() {
		return this.distance23Mm;
	}

	public void setDistance23Mm(final double distance23Mm) {
		this.distance23Mm = distance23Mm;
	}

	public double getDistanceFirstMarkMm() {
		return this.distanceFirstMarkMm;
	}

	public void setDistanceFirstMarkMm(final double distanceFirstMarkMm) {
		this.distanceFirstMarkMm = distanceFirstMarkMm;
	}

}
