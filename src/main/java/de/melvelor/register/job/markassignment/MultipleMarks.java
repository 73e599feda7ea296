/*
 * A three-valued setting, so a mark field can stay undecided instead of being forced to yes or no.
 */
package de.melvelor.register.job.markassignment;

/**
 * Whether a mark field allows more than one measured or reference mark per print unit.
 * UNDEFINED stands until an assign strategy has decided.
 */
public enum MultipleMarks {
	UNDEFINED,
	MULTIPLE_MARKS_SUPPORTED,
	MULTIPLE_MARKS_UNSUPPORTED
}
