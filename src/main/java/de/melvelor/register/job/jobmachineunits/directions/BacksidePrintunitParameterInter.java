package de.melvelor.register.job.jobmachineunits.directions;

public interface BacksidePrintunitParameterInter {

	/**
	 * Spacing between backside mark and colour repeat (can be negative)
	 */
	double getDesignOffsetMm();

	/**
	 * Negative offsets are accepted, as the getter describes.
	 */
	void setDesignOffsetMm(double designOffsetMm);
}
