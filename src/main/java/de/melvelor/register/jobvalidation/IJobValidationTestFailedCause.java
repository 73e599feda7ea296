/*
 * Marker type for failure details; the sub-interfaces carry the failing items.
 */
package de.melvelor.register.jobvalidation;

public interface IJobValidationTestFailedCause {

}
