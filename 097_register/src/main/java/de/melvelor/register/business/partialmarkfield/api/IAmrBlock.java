/*
 * Block-type AMR settings: a width, three lengths, the two gaps between them and the distance to
 * the first mark, each read back as a unit value object but written as a plain millimetre double.
 */
package de.melvelor.register.business.partialmarkfield.api;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

public interface IAmrBlock extends IAmr {

	int ORDER_TRAILING_AME_BLOCK = 0;
	int ORDER_LEADING_AME_BLOCK = 1;

	IDoubleUnitValueObject getWidthMm();
	void setWidthMm(double widthMm);

	IDoubleUnitValueObject getLength1Mm();
	void setLength1Mm(double length1Mm);

	IDoubleUnitValueObject getLength2Mm();
	void setLength2Mm(double length2Mm);

	IDoubleUnitValueObject getLength3Mm();
	void setLength3Mm(double length3Mm);

	IDoubleUnitValueObject getDistance1To2Mm();
	void setDistance1To2Mm(double distance1To2Mm);

	IDoubleUnitValueObject getDistance2To3Mm();
	void setDistance2To3Mm(double distance2To3Mm);

	IDoubleUnitValueObject getDistanceToFirstMarkMm();
	void setDistanceToFirstMarkMm(double distanceToFirstMarkMm);

	int getOrder();

	IDoubleUnitValueObject getDistanceToMarkfieldMm();
	/**
	 * The distance is set together with an order value, expected to be one of the two ORDER
	 * constants, which getOrder then reports.
	 */
	void setDistanceToMarkfieldMm(double distanceToMarkfieldMm, int order);

	double getPrintFreeSpaceBeforeMm();
	double getPrintFreeSpaceBehindMm();
	double getSizeToleranceYMm();
}
