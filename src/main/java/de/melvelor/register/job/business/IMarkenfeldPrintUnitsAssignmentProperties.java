/*
 * Keys for assignments between marks and print units. Four keys name properties, and two name the
 * added and removed events, all sharing the "markenfeld-printunit-assignment." prefix.
 */
package de.melvelor.register.job.business;

public interface IMarkenfeldPrintUnitsAssignmentProperties {
	// Markenfeld-PrintUnit-Assignment
	public String PROPERTY_MARKEN_ID = "markenfeld-printunit-assignment.marken-id";
	public String PROPERTY_MARKENFELD_ID = "markenfeld-printunit-assignment.markenfeld-id";
	public String PROPERTY_MESSUNG = "markenfeld-printunit-assignment.messung-ueber";
	public String PROPERTY_PRINT_UNIT_ID = "markenfeld-printunit-assignment.print-unit-id";
	public String ASSIGNMENT_ADDED = "markenfeld-printunit-assignment.added";
	public String ASSIGNMENT_REMOVED = "markenfeld-printunit-assignment.removed";
}
