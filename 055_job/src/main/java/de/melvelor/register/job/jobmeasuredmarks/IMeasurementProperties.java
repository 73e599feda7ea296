/*
 * Names the property keys for the measuring-mark index and the sequential and fixed reference-mark
 * indices.
 */
package de.melvelor.register.job.jobmeasuredmarks;

public interface IMeasurementProperties {
	
    public static final String PROPERTY_MEASURING_MARK_INDEX = "measurement.measuring-mark-index";
    public static final String PROPERTY_SEQUENTIAL_MARK_INDEX = "measurement.reference-mark-sequential-index";
    public static final String PROPERTY_FIX_MARK_INDEX = "measurement.reference-mark-fix-index";

}
