package de.melvelor.register.business.partialmarkfield;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

/**
 * Wedge mark: one length shared by the running wedges, plus width and cut length.
 */
public interface IMarkDetailsWedge extends IMarkDetails {

    /**
     * 
     * @return shared length of the running wedges
     */
    IDoubleUnitValueObject getLengthMm();

    /**
     * 
     * @param ap_lengthMm shared length of the running wedges
     */
    void setLengthMm(double ap_lengthMm);

	IDoubleUnitValueObject getWidthMm();

	void setWidthMm(double ap_width_mm);

	IDoubleUnitValueObject getCutLengthMm();

	void setCutLengthMm(double ap_cutLengthMm);

	/**
	 * Returns the activeLength + assumedGapSpace
	 */
	double getTotalLengthMm();

	/**
	 * Returns assumedGapSpace + getWidthMm
	 */
	double getVirtualWidthMm();
}
