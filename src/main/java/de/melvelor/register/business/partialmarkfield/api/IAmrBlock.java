package de.melvelor.register.business.partialmarkfield.api;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

/**
 * A three-part register block. Its overall length is length 1 + distance 1-2 + length 2 + distance
 * 2-3 + length 3, and that sum sets how a trailing block's distance to the markfield is converted.
 */
public interface IAmrBlock extends IAmrBlockCommon {
	/** Gets the length of the 2nd register block mark in mm */
	public IDoubleUnitValueObject getLength2Mm();

	/** Sets the length of the 2nd register block mark in mm */
	public void setLength2Mm(double length2Mm);

	/** Gets the length of the 3rd register block mark in mm */
	public IDoubleUnitValueObject getLength3Mm();

	/** Sets the length of the 3rd register block mark in mm */
	public void setLength3Mm(double length3Mm);

	/** Gets the distance between the 1st and 2nd mark in mm */
	public IDoubleUnitValueObject getDistance1To2Mm();

	/** Sets the distance between the 1st and 2nd mark in mm */
	public void setDistance1To2Mm(double distance1To2Mm);

	/** Gets the distance between the 2nd and 3rd mark in mm */
	public IDoubleUnitValueObject getDistance2To3Mm();

	/** Sets the distance between the 2nd and 3rd mark in mm */
	public void setDistance2To3Mm(double distance2To3Mm);
}
