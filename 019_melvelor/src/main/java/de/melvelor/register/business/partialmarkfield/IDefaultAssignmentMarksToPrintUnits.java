package de.melvelor.register.business.partialmarkfield;

/**
 * Print units are zero based. The getter returns -1 for an unassigned unit, so check for it before
 * using the result as a mark id.
 */
public interface IDefaultAssignmentMarksToPrintUnits {

	/**
	 * @param printUnit
	 *            zero based
	 * @return returns the mark id the given print unit is assigned to, -1 if it
	 *         is not assigned to any mark
	 */
	int getAssignmentMarkToPrintUnit(int printUnit);

	/**
	 * Assigns the given mark to a print unit.
	 * 
	 * @param printUnit
	 *            zero based
	 */
	void setAssignmentMarkToPrintUnit(int printUnit, int mark);

    MeasurementTwoDimensionalArea getMeasurementTwoDimensionalArea();

}
