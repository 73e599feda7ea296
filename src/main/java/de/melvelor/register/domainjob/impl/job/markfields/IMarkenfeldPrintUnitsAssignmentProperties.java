/*
 * Key strings for mark-field-to-print-unit assignment changes: the first four name a changed
 * property of an assignment, and the last two mark an assignment as added or removed.
 */
package de.melvelor.register.domainjob.impl.job.markfields;

public interface IMarkenfeldPrintUnitsAssignmentProperties {

	String PROPERTY_MARKEN_ID = "markenfeld-printunit-assignment.marken-id";
	String PROPERTY_MARKENFELD_ID = "markenfeld-printunit-assignment.markenfeld-id";
	String PROPERTY_PRINT_UNIT_ID = "markenfeld-printunit-assignment.print-unit-id";
	String PROPERTY_MESSUNG = "markenfeld-printunit-assignment.messung-ueber";

	String ASSIGNMENT_ADDED = "markenfeld-printunit-assignment.added";
	String ASSIGNMENT_REMOVED = "markenfeld-printunit-assignment.removed";

}
