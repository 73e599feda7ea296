package de.melvelor.register.domain.partialmarkfield.api;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

/**
 * Marks whose length lies outside the min to max window are not evaluated by the sync mark.
 */
public interface IAmrSymmetricMarkField extends IAmr {

    /**
     * Returns the distance of the key colour from the leading or trailing edge (varies with web cut position)
     *
     * @return distance of the key colour from the leading or trailing edge
     */
    public IDoubleUnitValueObject getDistanceKeyColourMm();

    /**
     * Plain mm setter; the getter wraps the value as a unit value object.
     */
    public void setDistanceKeyColourMm(double distanceMm);

    /**
     * Returns the minimum length of a mark in mm in order for it to be evaluated by the sync mark
     *
     * @return minimum mark length
     */
    public double getValidMarkLengthMinMm();

    /**
     * Returns the maximum length of a mark in mm in order for it to be evaluated by the sync mark
     *
     * @return maximum mark length
     */
    public double getValidMarkLengthMaxMm();
}
