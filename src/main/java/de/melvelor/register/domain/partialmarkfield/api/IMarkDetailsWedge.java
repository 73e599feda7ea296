package de.melvelor.register.domain.partialmarkfield.api;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

/**
 * Interface for the properties for a wedge mark
 */
public interface IMarkDetailsWedge extends IMarkDetails {

    /**
     * Returns the metrical length of the segments of the wedge
     *
     * @return metrical length of the segments of the wedge
     * @see IPartialMarkFieldProperties#MARK_LENGTH_MM
     */
    public IDoubleUnitValueObject getLengthMm();

    /**
     * Plain mm setter; the getter returns the same length wrapped as a unit value object.
     */
    public void setLengthMm(double lengthMm);

    /**
     * Returns the metrical width of a single wedge accross web direction
     *
     * @return metrical width of a single wedge accross web direction
     * @see IPartialMarkFieldProperties#MARK_WIDTH_MM
     */
    public IDoubleUnitValueObject getWidthMm();

    /**
     * Plain mm setter for the width of one wedge across the web direction.
     */
    public void setWidthMm(double widthMm);

    /**
     * Returns the metrical cut length of the wedge
     *
     * @return metrical cut length of the wedge
     * @see IPartialMarkFieldProperties#MARK_CUT_LENGTH_MM
     */
    public IDoubleUnitValueObject getCutLengthMm();

    /**
     * Plain mm setter for the wedge cut length.
     */
    public void setCutLengthMm(double cutLengthMm);

    /**
     * Returns the length of all marks plus the distance between two marks accross the web direction for this
     * {@link IMarkTypes#MARK_GEOMETRY_WEDGE}
     *
     * @return length of all marks plus the distance between two marks accross the web direction
     */
    public double getTotalLengthMm();

    /**
     * Returns width of a single mark as viewed in web direction (an artificial replacement for the wedge)
     *
     * @return width of a single mark as viewed in web direction
     * @see IPartialMarkFieldProperties#MARK_WIDTH_MM
     */
    public double getVirtualWidthMm();

}
