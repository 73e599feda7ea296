package de.melvelor.register.business.partialmarkfield;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

/**
 * Block mark. The total length adds an assumed gap to the block length, e.g. 5 mm plus 2 mm gives
 * 7 mm.
 */
public interface IMarkDetailsBlock extends IMarkDetails {

	IDoubleUnitValueObject getLengthMm();

	void setLengthMm(double ap_lengthMm);

	IDoubleUnitValueObject getWidthMm();

	void setWidthMm(double ap_widthMm);

	/**
	 * Returns the total length of the mark in [mm].
	 * 
	 * totalLength = activelength + assumedgaplength = markdetailsblock.length +
	 * assumedgaplength
	 *  
	 */
	double getTotalLengthMm();
}
