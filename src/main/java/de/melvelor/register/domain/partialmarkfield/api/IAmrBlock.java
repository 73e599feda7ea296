package de.melvelor.register.domain.partialmarkfield.api;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

/**
 * AMR of three blocks with two gaps, placed ahead of the leading mark or behind the trailing mark,
 * as given by getOrder.
 */
public interface IAmrBlock extends IAmr {

    /**
     * AMR block after the last mark
     */
    public final int ORDER_TRAILING_AME_BLOCK = 0;

    /**
     * AMR block ahead of the leading mark
     */
    public final int ORDER_LEADING_AME_BLOCK = 1;

    /**
     * Returns the width of all the AMR blocks
     *
     * @return width of all blocks
     */
    public IDoubleUnitValueObject getWidthMm();

    /**
     * Setters take plain mm doubles, while the getters return unit value objects.
     */
    public void setWidthMm(double widthMm);

    /**
     * Returns the length of the first AMR block
     *
     * @return length of the first block
     */
    public IDoubleUnitValueObject getLength1Mm();

    public void setLength1Mm(double length1Mm);

    /**
     * Returns the length of the second AMR block
     *
     * @return length of the second block
     */
    public IDoubleUnitValueObject getLength2Mm();

    public void setLength2Mm(double length2Mm);

    /**
     * Returns the length of the third AMR block
     *
     * @return length of the third block
     */
    public IDoubleUnitValueObject getLength3Mm();

    public void setLength3Mm(double length3Mm);

    /**
     * Returns the distance between the first and the second block
     *
     * @return distance between the first and the second block
     */
    public IDoubleUnitValueObject getDistance1To2Mm();

    public void setDistance1To2Mm(double distance1To2Mm);

    /**
     * Returns the distance between the second and the third block
     *
     * @return distance between the second and the third block
     */
    public IDoubleUnitValueObject getDistance2To3Mm();

    public void setDistance2To3Mm(double distance2To3Mm);

    /**
     * Always measured to the first mark, unlike getDistanceToMarkfieldMm, which follows the order.
     */
    public IDoubleUnitValueObject getDistanceToFirstMarkMm();

    public void setDistanceToFirstMarkMm(double distanceToFirstMarkMm);

    /**
     * Returns the order of the AMR, i.e. whether the AMR is located ahead of the leading mark or behind the trailing mark
     *
     * @return {@link IAmrBlock#ORDER_LEADING_AME_BLOCK} or {@link IAmrBlock#ORDER_TRAILING_AME_BLOCK}
     */
    public int getOrder();

    /**
     * Returns the distance of the AMR to the first or last mark, depending on the regarding AMR order
     *
     * @return distance of the AMR to the first or last mark
     */
    public IDoubleUnitValueObject getDistanceToMarkfieldMm();

    /**
     * order must be ORDER_LEADING_AME_BLOCK or ORDER_TRAILING_AME_BLOCK; it decides from which end
     * of the mark field distanceMm is measured.
     */
    public void setDistanceToMarkfieldMm(double distanceMm, int order);

    /**
     * Get the free space that is needed before the first mark of the mark field
     *
     * @return the free space that is needed before the first mark on the print spot
     */
    public double getPrintFreeSpaceBeforeMm();

    /**
     * Get the free space that is needed after the last mark of the mark field
     *
     * @return the free space that is needed after the last mark on the print spot
     */
    public double getPrintFreeSpaceBehindMm();

    /**
     * Get the size tolerance for the adjusting marking up or down
     *
     * @return the AMR size tolerance in Y direction
     */
    public double getSizeToleranceYMm();

}
