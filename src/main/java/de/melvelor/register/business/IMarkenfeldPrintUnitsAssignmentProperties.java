/*
 * Keys for changes to the assignment between a markenfeld and a print unit, all with the
 * markenfeld-printunit-assignment. prefix. Four name changed properties, and the last two name
 * additions and removals of whole assignments.
 */
package de.melvelor.register.business;

public interface IMarkenfeldPrintUnitsAssignmentProperties {

	public static final String PROPERTY_MARKEN_ID = "markenfeld-printunit-assignment.marken-id";

	public static final String PROPERTY_MARKENFELD_ID = "markenfeld-printunit-assignment.markenfeld-id";

	/**
	 * The key for PROPERTY_MESSUNG ends in messung-ueber, not in the constant's own name.
	 */
	public static final String PROPERTY_MESSUNG = "markenfeld-printunit-assignment.messung-ueber";


	public static final String PROPERTY_PRINT_UNIT_ID = "markenfeld-printunit-assignment.print-unit-id";

	public static final String ASSIGNMENT_ADDED = "markenfeld-printunit-assignment.added";

	public static final String ASSIGNMENT_REMOVED = "markenfeld-printunit-assignment.removed";

}
