/*
 * Collects assignable reference marks into collections owned by the caller. Each offered mark
 * field is recorded, and each of its marks is checked against the print unit that prints it. The
 * workers only call add. The collections are filled in place, so the caller reads the result from
 * them after the worker chain has run.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;

import java.util.List;
import java.util.Set;
import java.util.SortedSet;

/**
 * Writes into the set and lists handed in at construction, so repeated add calls build up results
 * across mark fields.
 */
class MarkfieldAdderDelegate {
    private final IPrintUnitFacade printUnitFacade;
    private final PrintedMarksAssignment printedMarksAssignment;
    private final List<IMark> assignableReferenceMarksList;
    private final SortedSet<IPartialMarkFieldFacade> assignableReferenceMarkfieldsSet;
    private final Set<AssignableMark> assignableMarkSet;

    MarkfieldAdderDelegate(final IPrintUnitFacade printUnitFacade,
                           final PrintedMarksAssignment printedMarksAssignment,
                           final SortedSet<IPartialMarkFieldFacade> assignableReferenceMarkfieldsSet,
                           final List<IMark> assignableReferenceMarksList,
                           final Set<AssignableMark> assignableMarkSet) {
        this.printUnitFacade = printUnitFacade;
        this.printedMarksAssignment = printedMarksAssignment;
        this.assignableReferenceMarksList = assignableReferenceMarksList;
        this.assignableReferenceMarkfieldsSet = assignableReferenceMarkfieldsSet;
        this.assignableMarkSet = assignableMarkSet;
    }

    void add(final IPartialMarkFieldFacade markfieldFacade,
             final IPrintUnitFacade fixColourPrintUnitFacade) {
        // skip mark fields without any marks, we need at least one mark for registering:
        if(markfieldFacade.getMarks().length < 1) {
            return;
        }
        assignableReferenceMarkfieldsSet.add(markfieldFacade);
        for(IMark mark : markfieldFacade.getMarks()) {
            IPrintUnitFacade markPrintingUnit = printedMarksAssignment
                    .getMarkPrintUnitAssignmentChangedListenable(mark).<IPrintUnitFacade> readAdmitNullValue();
            // A mark qualifies only when some unit prints it, that unit differs from this print
            // unit, and it is at or before the fix-colour unit or before this unit. Example: with
            // this unit at 3 and fix-colour at 1, a mark printed by unit 2 qualifies (2 < 3), unit
            // 3 is excluded, and unit 5 is excluded. With fix-colour at 5, unit 4 also qualifies.
            if(markPrintingUnit != null
               && markPrintingUnit.getIndex() != printUnitFacade.getIndex()
               && (
                    markPrintingUnit.getIndex() <=
                    fixColourPrintUnitFacade.getIndex() ||
                    markPrintingUnit.getIndex() <
                    printUnitFacade.getIndex())
            ) {
                // The mark list and the AssignableMark set are filled together, and the set entry
                // also records the printing unit and the field.
                assignableReferenceMarksList.add(mark);
                assignableMarkSet.add(
                        new AssignableMark(markPrintingUnit, markfieldFacade,
                                           mark));
            }
        }
    }
}
