/*
 * Maps each mark id to its default print unit number, read and written one mark at a time.
 */
package de.melvelor.register.business.partialmarkfield.api;

public interface IDefaultAssignmentMarksToPrintUnits {

    int getAssignmentMarkToPrintUnit(int markId);
    void setAssignmentMarkToPrintUnit(int markId, int printUnit);
}
