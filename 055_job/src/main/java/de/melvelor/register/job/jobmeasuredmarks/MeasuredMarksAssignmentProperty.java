/*
 * Groups the three mark slots of one print unit: the measuring mark and the sequential and fixed
 * reference marks. It also holds a validation state that is set from within the package. Each
 * getter asks the manager afresh for the slot of its type under this printUnitId, so nothing is
 * cached here.
 */
package de.melvelor.register.job.jobmeasuredmarks;

import de.melvelor.register.job.jobmeasuredmarks.MeasuredMarksAssignmentPropertyManager.MeasuredMarkType;

/**
 * Klasse umfasst Property der einer Druckeinheit zugewiesenen Marken. (nur intern verwendet)
 *
 */
class MeasuredMarksAssignmentProperty implements IMeasuredMarksAssignmentProperty {

    private final MeasuredMarksAssignmentPropertyManager manager;
    private final int printUnitId;
    /**
     * Null until setValidationState is called, so getValidationState can return null.
     */
    private IValidationState validationState;

    MeasuredMarksAssignmentProperty(MeasuredMarksAssignmentPropertyManager manager, int printUnitId) {

        this.manager = manager;
        this.printUnitId = printUnitId;
    }

    @Override
    public IValidationState getValidationState() {
        return validationState;
    }

    /**
     * Package-private, so only code in this package can change the state that the interface
     * exposes.
     */
    void setValidationState(IValidationState state) {
        this.validationState = state;
    }

    @Override
    public IMarkAssignmentProperty getMeasuringMarkAssignmentProperty() {

    	IMarkAssignmentProperty markAssignmentProperty = manager.getMarkAssignmentProperty(printUnitId, MeasuredMarkType.MEASURING_MARK);
        return markAssignmentProperty;
    }

    @Override
    public IMarkAssignmentProperty getSeqReferenceMarkAssignmentProperty() {

    	IMarkAssignmentProperty markAssignmentProperty = manager.getMarkAssignmentProperty(printUnitId, MeasuredMarkType.SEQUENTIAL_REFERENCE_MARK);
        return markAssignmentProperty;
    }

    @Override
    public IMarkAssignmentProperty getFixReferenceMarkAssignmentProperty() {

    	IMarkAssignmentProperty markAssignmentProperty = manager.getMarkAssignmentProperty(printUnitId, MeasuredMarkType.FIX_REFERENCE_MARK);
        return markAssignmentProperty;
    }
}
