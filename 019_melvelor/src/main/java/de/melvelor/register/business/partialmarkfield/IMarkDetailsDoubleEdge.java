package de.melvelor.register.business.partialmarkfield;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

/**
 * Double edge mark: its only extra value is the length of the longer block.
 */
public interface IMarkDetailsDoubleEdge extends IMarkDetails {

    /**
     * @return the length of the longer block of a double edge
     */
    IDoubleUnitValueObject getLengthMm();

    /**
     * @param ap_lengthMm the length of the longer block of a double edge
     */
    void setLengthMm(double ap_lengthMm);
}
