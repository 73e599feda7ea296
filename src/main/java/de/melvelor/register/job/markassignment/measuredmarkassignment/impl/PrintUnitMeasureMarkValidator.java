/*
 * Keeps a print unit's measuring marks in line with its assignable marks. On each
 * PrintUnitAssignablesEvent, or when forced, it drops measuring marks that are outside the
 * assignable set through MeasuredMarksHandler. It then asks PrintUnitMeasuredMarkDefaultAssignment
 * for a default when the remaining marks are unusable. What counts as unusable depends on the
 * MultipleMarks mode of the current measuring marks.
 */
package de.melvelor.register.job.markassignment.measuredmarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.MultipleMarks;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;

import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This class validates the measuring marks of a measuring mark property, if the printing units assignablemarks change.
 * Measuring marks that are no longer assignable are removed as invalid measuringmarks. If no valid measuringmark
 * remains, a default assignment is done.
 */
class PrintUnitMeasureMarkValidator {
    
    private final static Logger logger = Logger.getLogger(PrintUnitMeasureMarkValidator.class);
    
    /**
     * Built once from the print unit's index at construction, so toString needs no reference to
     * the print unit.
     */
    private final String representation;
    
    private final MeasuredMarksHandler measuredMarksHandler;
    
    private final PrintUnitMeasuredMarkDefaultAssignment printUnitMeasuredMarkDefaultAssignment;

    PrintUnitMeasureMarkValidator(final IPrintUnitFacade printUnit, final MeasuredMarksHandler measuredMarksHandler, 
            final PrintUnitMeasuredMarkDefaultAssignment printUnitMeasuredMarkDefaultAssignment) {
        this.representation = PrintUnitMeasureMarkValidator.class.getSimpleName() + 
                    "[" + printUnit.getIndex() + "]";
        this.measuredMarksHandler = measuredMarksHandler;
        this.printUnitMeasuredMarkDefaultAssignment = printUnitMeasuredMarkDefaultAssignment;
    }
    
    Listenable.Listener<PrintUnitAssignablesEvent> getAssignableMeasuringMarksListener() {
        return assignableMeasuringMarksListener;
    }
    
    /**
     * Runs the same validation as the listener, but for an event supplied by the caller instead of
     * one pushed by the assignables property.
     */
    void forceValidationForDefaults(final PrintUnitAssignablesEvent puAssignablesChangedEvent) {
        validate(puAssignablesChangedEvent);
    }
    
    private Listenable.Listener<PrintUnitAssignablesEvent> assignableMeasuringMarksListener =
        new Listenable.Listener<PrintUnitAssignablesEvent>() {
            @Override
            public void changed(final PrintUnitAssignablesEvent puAssignablesChangedEvent) {
                validate(puAssignablesChangedEvent);
            }
        };

    /**
     * Calls the handler once for each measuring mark missing from the set; marks that are in the
     * set are left alone.
     */
    private void removeInvalidMeasuringMarks(
            final MeasuringMarks measuringMarks, final Set<IMark> printUnitAssignablesMarkSet) {
        for (final IMark measuringMark : measuringMarks.getMeasuringMarks()) {
            if (!printUnitAssignablesMarkSet.contains(measuringMark)) {
                measuredMarksHandler.removeMeasuringMark(measuringMark);
            }
        }
    }
    
    private void validate(final PrintUnitAssignablesEvent puAssignablesChangedEvent) {
        // The value is dereferenced below without a null check, so the handler must already hold a
        // MeasuringMarks value.
        final MeasuringMarks measuringMarks = measuredMarksHandler.getMeasuredMarkListenable().readAdmitNullValue();
        
        if (measuringMarks.getMultipleMarks().equals(MultipleMarks.MULTIPLE_MARKS_UNSUPPORTED)) {
            removeInvalidMeasuringMarks(measuringMarks, puAssignablesChangedEvent.getPrintUnitAssignables());
            // In single-mark mode only the first mark matters. An empty list yields null, which
            // fails the contains check unless the set holds null, so a default assignment follows.
            final IMark measuringMark = measuringMarks.getMeasuringMarks().isEmpty() ? null : measuringMarks.getMeasuringMarks().get(0);
            if (!puAssignablesChangedEvent.getPrintUnitAssignables().contains(measuringMark)) {
                if (logger.isDebugEnabled()) logger.debug(this + " " + MultipleMarks.MULTIPLE_MARKS_UNSUPPORTED + " + calling doDefaultAssignment(...) ");
                printUnitMeasuredMarkDefaultAssignment.doDefaultAssignment(
                        puAssignablesChangedEvent, MultipleMarks.MULTIPLE_MARKS_UNSUPPORTED);
            }
        } else if (measuringMarks.getMultipleMarks().equals(MultipleMarks.MULTIPLE_MARKS_SUPPORTED)) {
            removeInvalidMeasuringMarks(measuringMarks, puAssignablesChangedEvent.getPrintUnitAssignables());
            // With multiple marks, a default is requested only when at least one mark is
            // assignable and the list from the MeasuringMarks read at the start is empty. An empty
            // assignable set leaves the marks as they are after removal.
            if (!puAssignablesChangedEvent.getPrintUnitAssignables().isEmpty() && measuringMarks.getMeasuringMarks().isEmpty()) {
                if (logger.isDebugEnabled()) logger.debug(this + " " + MultipleMarks.MULTIPLE_MARKS_SUPPORTED + " + calling doDefaultAssignment(...) ");
                printUnitMeasuredMarkDefaultAssignment.doDefaultAssignment(
                        puAssignablesChangedEvent, MultipleMarks.MULTIPLE_MARKS_SUPPORTED);
            }
        } else {
            // Any other mode only logs; no marks are removed and no default is assigned.
            if (logger.isDebugEnabled()) logger.debug(this + " unknown MultipleMarks:" + measuringMarks.getMultipleMarks() + " can't call doDefaultAssignment(...) ");
        }
    }
    
    @Override
    public String toString() {
        return representation;
    }
}
