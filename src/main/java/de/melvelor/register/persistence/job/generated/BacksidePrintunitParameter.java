/*
 * Serializable job-file bean with a single double, designOffsetMm, which starts at 0.0 and takes
 * any value through its setter.
 */
package de.melvelor.register.persistence.job.generated;

/**
 * The parameter of a backside print unit: its design offset in mm.
 */
public class BacksidePrintunitParameter implements java.io.Serializable {

	private double designOffsetMm;

	public BacksidePrintunitParameter() {
		super();
	}

	public double getDesignOffsetMm() {
		return this.designOffsetMm;
	}

	public void setDesignOffsetMm(final double designOffsetMm) {
		this.designOffsetMm = designOffsetMm;
	}

}
