package de.melvelor.register.domain.partialmarkfield.api;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

/**
 * For the double block, getVirtualWidthMm gives a single-mark width that stands in for the pair as
 * seen in web direction.
 */
public interface IMarkDetailsDoubleBlock extends IMarkDetails {

    /**
     * Returns the width of a single mark accross web direction
     *
     * @return width of a single mark accross web direction
     * @see IPartialMarkFieldProperties#MARK_WIDTH_MM
     */
    public IDoubleUnitValueObject getWidthMm();

    public void setWidthMm(double widthMm);

    /**
     * Cut length of the double block in mm.
     */
    public IDoubleUnitValueObject getCutLengthMm();

    public void setCutLengthMm(double cutLengthMm);

    /**
     * Length of the double block marks in mm, returned as a unit value object.
     */
    public IDoubleUnitValueObject getLengthMm();

    public void setLengthMm(double lengthMm);

    /**
     * Returns the length of all marks plus the distance between two marks accross the web direction for all
     * {@link IMarkTypes#MARK_GEOMETRY_DOUBLE_BLOCK} or {@link IMarkTypes#MARK_GEOMETRY_BLOCK}
     *
     * @return the length of all marks plus the distance between two marks accross the web direction
     */
    public double getTotalLengthMm();


    /**
     * Returns width of a single mark as viewed in web direction (an artificial replacement for the double block)
     *
     * @return width of a single mark as viewed in web direction
     */
    public double getVirtualWidthMm();

}
