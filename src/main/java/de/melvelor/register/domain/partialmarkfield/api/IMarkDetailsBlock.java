package de.melvelor.register.domain.partialmarkfield.api;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

/**
 * Interface for the properties for a block mark
 */
public interface IMarkDetailsBlock extends IMarkDetails {

    /**
     * Returns the length of the marks for all
     * {@link IMarkTypes#MARK_GEOMETRY_DOUBLE_BLOCK} or
     * {@link IMarkTypes#MARK_GEOMETRY_BLOCK}
     *
     * @return length of the marks for all double block marks
     * @see IPartialMarkFieldProperties#MARK_LENGTH_MM
     */
    public IDoubleUnitValueObject getLengthMm();

    /**
     * Plain mm setter for the mark length of block and double block geometries.
     */
    public void setLengthMm(double lengthMm);

    /**
     * Width of the block marks in mm, returned as a unit value object.
     */
    public IDoubleUnitValueObject getWidthMm();

    public void setWidthMm(double widthMm);

    /**
     * Returns the length of all marks plus the distance between two marks accross the web direction for all
     * {@link IMarkTypes#MARK_GEOMETRY_DOUBLE_BLOCK} or {@link IMarkTypes#MARK_GEOMETRY_BLOCK}
     *
     * @return the length of all marks plus the distance between two marks accross the web direction
     */
    public double getTotalLengthMm();


}
