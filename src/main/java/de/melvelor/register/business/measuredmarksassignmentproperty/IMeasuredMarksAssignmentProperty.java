/*
 * Per print unit bundle of the validation state and three mark assignment properties, one for each
 * measured mark type.
 */
package de.melvelor.register.business.measuredmarksassignmentproperty;

public interface IMeasuredMarksAssignmentProperty {

   IValidationState getValidationState();
   IMarkAssignmentProperty getMeasuringMarkAssignmentProperty();
   IMarkAssignmentProperty getSeqReferenceMarkAssignmentProperty();
   IMarkAssignmentProperty getFixReferenceMarkAssignmentProperty();
}
