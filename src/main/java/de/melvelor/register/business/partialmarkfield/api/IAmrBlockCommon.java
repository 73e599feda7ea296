package de.melvelor.register.business.partialmarkfield.api;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

/**
 * Shared by single and triple register blocks. The order is never stored: getOrder() reads it from
 * the sign of the distance to first mark. Zero or more means the block leads the markfield,
 * negative means it trails, so flipping that sign flips the order. The setters in the
 * implementations store values unchecked, and the min and max limits come only with the value
 * objects the getters return, so callers must respect them.
 */
public interface IAmrBlockCommon extends IAmr {
	/** According to the value of getOrder(): The AMR block is behind the markfield. */
	public static final int ORDER_TRAILING_AME_BLOCK = 0;
	/** According to the value of getOrder(): The AMR block is in front of the markfield. */
	public static final int ORDER_LEADING_AME_BLOCK = 1;

	/** Gets the width of the register block mark in mm */
	public IDoubleUnitValueObject getWidthMm();

	/** Sets the width of the register block mark in mm */
	public void setWidthMm(double widthMm);

	/** Gets the length of the first register block mark in mm. This value is also used as length the register block mark, if its single part. */
	public IDoubleUnitValueObject getLength1Mm();

	/** Sets the length of the first register block mark in mm. This value is also used as length the register block mark, if its single part. */
	public void setLength1Mm(double length1Mm);

	/** Gets the distance between mark nearest register block mark and the nearest mark from the markfield. Note that this value may be negative. */
	public IDoubleUnitValueObject getDistanceToFirstMarkMm();

	/** Sets the distance between mark nearest register block mark and the nearest mark from the markfield. */
	public void setDistanceToFirstMarkMm(double distanceToFirstMarkMm);

	/** Returns the order of the AMR block and marks. @see IAmrBlockCommon#ORDER_TRAILING_AME_BLOCK @see IAmrBlockCommon#ORDER_LEADING_AME_BLOCK */
	public int getOrder();

	/** Gets the distance between the AMR block and the last / first mark from the markfield. */
	public IDoubleUnitValueObject getDistanceToMarkfieldMm();

	/** Sets the distance between the AMR block and the markfield. Sets the distance between the first markfield mark and the register block nearest mark, if currently the AMR block is in front of the markfield. Sets the distance between the last markfield mark and the register block nearest mark, if currently the AMR block is behind the markfield.
	 * Interprets distance according to getOrder(). Be aware of exceeding the differ range of valid distances. */
	public void setDistanceToMarkfieldMm(double distance);

	/** Sets the distance between the AMR block and the markfield and explicitly overiding getOrder(). Sets the distance between the first markfield mark and the register block nearest mark, if order is ORDER_LEADING_AME_BLOCK. Sets the distance between the last markfield mark and the register block nearest mark, if order is ORDER_TRAILING_AME_BLOCK.
	 * Interprets distance according to overridden order. Be aware of exceeding the differ range of valid distances. */
	public void setDistanceToMarkfieldMm(double distance, int order);

	/** Gets the margin on the left side of the AMR mark which must be free of prints. */
	public double getPrintFreeSpaceBeforeMm();

	/** Gets the margin on the right side of the AMR mark which must be free of prints. */
	public double getPrintFreeSpaceBehindMm();

	/** Gets the tolerance of the mark size in y-direction. If the sync mark length deviates by more than this value, it will be ignored. */
	public double getSizeToleranceYMm();
}
