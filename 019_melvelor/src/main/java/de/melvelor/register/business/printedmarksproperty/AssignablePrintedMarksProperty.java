/*
 * Gives one print unit, identified by a 1-based id, write access to its printed-mark assignments
 * on top of the read-only property. Adding, removing and every mark query are forwarded to the
 * shared PrintedMarksPropertyManager, which owns the mark-to-unit map. The validation state, by
 * contrast, is kept here and changes only through the setters.
 */
package de.melvelor.register.business.printedmarksproperty;

import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;

import java.util.Collection;

public class AssignablePrintedMarksProperty extends PrintedMarksProperty implements IAssignablePrintedMarksProperty {
	/**
	 * Stays null until one of the setters is called; nothing here computes it from the assigned
	 * marks.
	 */
	private IValidationState validationState;
    
    public AssignablePrintedMarksProperty(PrintedMarksPropertyManager propertyManager, int printUnitId) {
        super(propertyManager, printUnitId);
    }
    
    /**
     * Registriert die Zuordnung von Messmarke zu diesem Farbwerk.
     * @param aMark
     *         Eine Messmarke.
     */
    public void add(IMark aMark) {
        propertyManager.addMark(printUnitId, aMark);
    }
    
    /**
     * Löscht die Zuordnung von Messmarke zu diesem Farbwerk.
     * @param aMark
     *         Eine Messmarke.
     */
    public void remove(IMark aMark) {
        // The manager clears the mark from whichever unit currently holds it, because removeMark
        // takes no print unit id; it does not check that the mark belongs to this unit.
        propertyManager.removeMark(aMark);
    }
    
    public IValidationState getValidationState() {
    	return validationState;
    }
    
    public void setValidationState(IValidationState aState) {
    	this.validationState = aState;
    }

    /**
     * True stores a fresh ValidationState, false a fresh Invalid with reason
     * NO_PRINTED_MARKS_ASSIGNED; each call creates a new object.
     */
    public void setValidationState(boolean isValid) {
    	if(isValid) {
    		setValidationState(new ValidationState());
    	} else {
    		setValidationState(new Invalid(Invalid.NO_PRINTED_MARKS_ASSIGNED));
    	}
    }
    
    public Collection<IMark> getPrintedMarks() {
        return propertyManager.getPrintedMarks(printUnitId);
    }
    
    public Collection<IMark> getPrintedMarks(IPartialMarkFieldFacade markField) {
        return propertyManager.getPrintedMarks(printUnitId, markField);
    }

    public boolean hasPrintedMarks() {
        return !propertyManager.getPrintedMarks(printUnitId).isEmpty();
    }
}
