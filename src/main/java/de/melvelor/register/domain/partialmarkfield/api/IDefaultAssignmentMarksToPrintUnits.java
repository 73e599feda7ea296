package de.melvelor.register.domain.partialmarkfield.api;

import de.melvelor.register.domain.partialmarkfield.impl.MeasurementTwoDimensionalArea;

/**
 * Mark ids are one-based and the returned print unit index is one-based, so mark 1 is the first
 * mark.
 */
public interface IDefaultAssignmentMarksToPrintUnits {

    /**
     * Return the default assigned print unit for the given mark
     *
     * @param markId one-based mark id
     * @return one-based print unit index the mark has been assigned to
     */
    public int getAssignmentMarkToPrintUnit(int markId);

    /**
     * Assign a print unit to a single mark
     *
     * @param markId      mark id to be assigned
     * @param printUnitId id of the print unit
     */
    public void setAssignmentMarkToPrintUnit(int markId, int printUnitId);

    /**
     * Return the area for the given amount of marks
     *
     * @return area for the given amount of marks
     */
    MeasurementTwoDimensionalArea getMeasurementTwoDimensionalArea();
}
