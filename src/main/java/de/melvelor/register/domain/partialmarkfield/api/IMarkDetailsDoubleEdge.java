package de.melvelor.register.domain.partialmarkfield.api;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

/**
 * Adds only the segment length to the shared details.
 */
public interface IMarkDetailsDoubleEdge extends IMarkDetails {

    /**
     * Returns the length of the segments of the double edge mark
     *
     * @return length of the segments of the double edge mark
     * @see IPartialMarkFieldProperties#MARK_LENGTH_MM
     */
    public IDoubleUnitValueObject getLengthMm();

    public void setLengthMm(double lengthMm);

}
