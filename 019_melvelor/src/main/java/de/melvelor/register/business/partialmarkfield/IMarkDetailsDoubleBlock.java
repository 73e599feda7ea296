package de.melvelor.register.business.partialmarkfield;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

/**
 * Double block mark. The virtual width adds the assumed gap to the width, e.g. 4 mm plus 3 mm
 * gives 7 mm. getTotalLengthMm works the same way on the length.
 */
public interface IMarkDetailsDoubleBlock extends IMarkDetails {

	IDoubleUnitValueObject getWidthMm();

	void setWidthMm(double ap_width_mm);

	IDoubleUnitValueObject getCutLengthMm();

	void setCutLengthMm(double ap_cutLengthMm);

    /**
     * 
     * @return the length of the longer block of a double block
     */
    IDoubleUnitValueObject getLengthMm();

    /**
     * 
     * @param ap_lengthMm the length of the longer block of a double block
     */
    void setLengthMm(double ap_lengthMm);

	/**
	 * Returns the activeLength + assumedGapSpace
	 */
	double getTotalLengthMm();

	/**
	 * Returns assumedGapSpace + getWidthMm
	 */
	double getVirtualWidthMm();
}
