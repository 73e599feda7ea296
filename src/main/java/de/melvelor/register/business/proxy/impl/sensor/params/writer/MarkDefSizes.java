/*
 * Holds one mark's sizes, which MarkDefinitionWriter fills and then copies into the SDO transfer
 * object. The X, Y and reference Y sizes are ints, while the gap is a double that the writer
 * truncates to int when it copies it out.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

/**
 * Container for measurements of a mark.
 */
class MarkDefSizes {

	private int markSizeXMicm;
	private int markSizeYMicm;
	private int markRefSizeYMicm;
	/**
	 * Unlike the other sizes this is a double, but its only consumer casts it to int.
	 */
	private double markGapSizeMicm;

	public MarkDefSizes() {
	}

	int getMarkSizeXMicm() {
		return this.markSizeXMicm;
	}

	void setMarkSizeXMicm(final int markSizeXMicm) {
		this.markSizeXMicm = markSizeXMicm;
	}

	int getMarkSizeYMicm() {
		return this.markSizeYMicm;
	}

	void setMarkSizeYMicm(final int markSizeYMicm) {
		this.markSizeYMicm = markSizeYMicm;
	}

	int getMarkRefSizeYMicm() {
		return this.markRefSizeYMicm;
	}

	void setMarkRefSizeYMicm(final int markRefSizeYMicm) {
		this.markRefSizeYMicm = markRefSizeYMicm;
	}

	double getMarkGapSizeMicm() {
		return this.markGapSizeMicm;
	}

	void setMarkGapSizeMicm(final double markGapSizeMicm) {
		this.markGapSizeMicm = markGapSizeMicm;
	}
}
