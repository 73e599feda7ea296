/*
 * Fix-reference variant of the default assignment. It orders assignable marks with print units in
 * PrintUnitSequence.DESC and PrintUnitSequence.ACS order and marks in MarkSequence.DESC order. The
 * first mark of the filtered set is the candidate passed to a NearestMarkSelector, which uses the
 * SMALLER_EQUAL operator and the cached origin mark to return the default mark.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks.AssignableMark;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignstrategy.ReferenceMarksAssignStrategyBuilder;

import java.util.Comparator;
import java.util.NavigableSet;

class FixReferenceMarkDefaultAssignment extends AbstractReferenceMarkDefaultAssignment {

    private final NearestMarkSelector nearestMarkSelector;

    FixReferenceMarkDefaultAssignment(final IPrintUnitFacade printUnitFacade, final ReferenceMarksHandler fixReferenceMarksHandler,
            final ReferenceMarksAssignStrategyBuilder referenceMarksAssignStrategyBuider) {
        super(printUnitFacade, fixReferenceMarksHandler, referenceMarksAssignStrategyBuider);
        // The selector is built once per instance, while the comparator below is rebuilt each time
        // the base class receives a new assignable set.
        nearestMarkSelector = new NearestMarkSelector(printUnitFacade, NearestMarkSelector.ComparisonOperator.SMALLER_EQUAL);
    }

    @Override
    protected Comparator<AssignableMark> getAssignableMarkComparator() {
        // The comparator is built from this instance's print unit, so each print unit gets its own
        // ordering.
        final PrintUnitComparator printUnitComparatorFix = new PrintUnitComparator(printUnitFacade, PrintUnitComparator.PrintUnitSequence.DESC, PrintUnitComparator.PrintUnitSequence.ACS);
        return new AssignableMarkComparator(printUnitFacade, printUnitComparatorFix, new ReferenceComparatorForMarkfieldAndMark(
                ReferenceComparatorForMarkfieldAndMark.MarkSequence.DESC));
    }

    @Override
    protected IMark selectDefaultMark(final NavigableSet<AssignableMark> assignableReferenceMarkSet, final OriginMark originMark) {
        // first() cannot throw here, because the base class only calls this method with a
        // non-empty set. Under the comparator above it is the lowest-ranked mark.
        final AssignableMark candidatedReferenceAssignableMark = assignableReferenceMarkSet.first();
        // select default mark
        return nearestMarkSelector.determineNearestAssignableDefaultMark(assignableReferenceMarkSet, originMark, candidatedReferenceAssignableMark);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return FixReferenceMarkDefaultAssignment.class.getSimpleName() + "[" + printUnitFacade + "]";
    }
}
