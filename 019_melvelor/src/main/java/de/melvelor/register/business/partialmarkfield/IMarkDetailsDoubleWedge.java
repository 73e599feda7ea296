package de.melvelor.register.business.partialmarkfield;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

/**
 * Double wedge mark. The total length and the virtual width each add the assumed gap to the length
 * or the width.
 */
public interface IMarkDetailsDoubleWedge extends IMarkDetails {

    /**
     * 
     * @return the length of the longer block of a double wedge
     */
    IDoubleUnitValueObject getLengthMm();

    /**
     * 
     * @param ap_lengthMm the length of the longer block of a double wedge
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
