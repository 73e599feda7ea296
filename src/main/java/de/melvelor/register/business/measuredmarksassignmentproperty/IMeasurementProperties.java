/*
 * Holds the string keys of the measurement properties for the measuring mark index and the
 * sequential and fix reference mark indices.
 */
package de.melvelor.register.business.measuredmarksassignmentproperty;

public interface IMeasurementProperties {

   static final String PROPERTY_MEASURING_MARK_INDEX = "measurement.measuring-mark-index";
   static final String PROPERTY_SEQUENTIAL_MARK_INDEX = "measurement.reference-mark-sequential-index";
   static final String PROPERTY_FIX_MARK_INDEX = "measurement.reference-mark-fix-index";
}
