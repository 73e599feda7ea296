package de.melvelor.register.job.jobmeasuredmarks;

/**
 *
 * Interface für Property zur Zuweisung von Marken (messende Marke und 2x Referenzmarke) das interne Model wird erzeugt
 * mit <code>MeasuredMarksAssignmentProperty</code>.
 *
 */
public interface IMeasuredMarksAssignmentProperty {

    /**
     * Null until the manager sets a state, so callers must handle null.
     */
    IValidationState getValidationState();

    IMarkAssignmentProperty getMeasuringMarkAssignmentProperty();

    IMarkAssignmentProperty getSeqReferenceMarkAssignmentProperty();

    IMarkAssignmentProperty getFixReferenceMarkAssignmentProperty();

}
