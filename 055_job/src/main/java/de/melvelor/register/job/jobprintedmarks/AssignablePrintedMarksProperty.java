/*
 * Per-print-unit printed-marks view that, unlike its base class, answers reads and applies changes
 * through the shared PrintedMarksPropertyManager using this unit's id. It also holds a validation
 * state, which stays null until one is set.
 */
package de.melvelor.register.job.jobprintedmarks;

import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldFacade;

import java.util.Collection;

public class AssignablePrintedMarksProperty extends PrintedMarksProperty implements IAssignablePrintedMarksProperty {

    private IValidationState validationState;

    public AssignablePrintedMarksProperty(PrintedMarksPropertyManager propertyManager, int printUnitId) {
        super(propertyManager, printUnitId);
    }

    public void add(IMark aMark) {
        propertyManager.addMark(printUnitId, aMark);
    }

    public void remove(IMark aMark) {
        // Only the mark is passed, with no unit id, unlike add.
        propertyManager.removeMark(aMark);
    }

    public IValidationState getValidationState() {
        return validationState;
    }

    public void setValidationState(IValidationState aState) {
        validationState = aState;
    }

    /**
     * true stores a plain ValidationState; false stores Invalid with the NO_PRINTED_MARKS_ASSIGNED
     * reason.
     */
    public void setValidationState(boolean isValid) {
        if (isValid) {
            setValidationState(new ValidationState());
        } else {
            setValidationState(new Invalid(IInvalid.NO_PRINTED_MARKS_ASSIGNED));
        }
    }

    public Collection<IMark> getPrintedMarks() {
        return propertyManager.getPrintedMarks(printUnitId);
    }

    public Collection<IMark> getPrintedMarks(IPartialMarkFieldFacade markField) {
        return propertyManager.getPrintedMarks(printUnitId, markField);
    }

    public boolean hasPrintedMarks() {
        // Asks the manager on each call rather than caching.
        return !propertyManager.getPrintedMarks(printUnitId).isEmpty();
    }

}
