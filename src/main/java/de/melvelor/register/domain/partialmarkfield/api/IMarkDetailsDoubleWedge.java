package de.melvelor.register.domain.partialmarkfield.api;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

/**
 * Same dimensions as the single wedge, but the total length and virtual width describe the
 * symmetric pair.
 */
public interface IMarkDetailsDoubleWedge extends IMarkDetails {

    /**
     * Returns the metrical length of the segments of the wedge
     *
     * @return metrical length of the segments of the wedge
     * @see IPartialMarkFieldProperties#MARK_LENGTH_MM
     */
    public IDoubleUnitValueObject getLengthMm();

    /**
     * Plain mm setter for the segment length.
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
     * Plain mm setter for the width of one wedge across the web.
     */
    public void setWidthMm(double widthMm);

    /**
     * Returns the metrical cut length of the double wedge
     *
     * @return metrical cut length of the double wedge
     */
    public IDoubleUnitValueObject getCutLengthMm();

    /**
     * Plain mm setter for the cut length of the double wedge.
     */
    public void setCutLengthMm(double cutLengthMm);

    /**
     * Returns the length of all marks plus the distance between two marks accross the web direction for this
     * {@link IMarkTypes#MARK_GEOMETRY_DOUBLE_WEDGE}
     *
     * @return length of all marks plus the distance between two marks accross the web direction
     */
    public double getTotalLengthMm();

    /**
     * Returns width of a single mark as viewed in web direction (an artificial replacement for the double wedge)
     *
     * @return width of a single mark as viewed in web direction
     * @see IPartialMarkFieldProperties#MARK_WIDTH_MM
     */
    public double getVirtualWidthMm();

}
