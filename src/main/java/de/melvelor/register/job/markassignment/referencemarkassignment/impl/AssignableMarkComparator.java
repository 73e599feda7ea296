/*
 * Orders assignable marks for one print unit's default assignment. Marks on different print units
 * are ordered by a PrintUnitComparator. Marks on the same print unit fall back to a
 * ReferenceComparatorForMarkfieldAndMark. The print unit passed in is used only in toString.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks.AssignableMark;

import java.util.Comparator;

class AssignableMarkComparator implements Comparator<AssignableMark> {

    private final IPrintUnitFacade referredPrintUnit;
    private final PrintUnitComparator printUnitComparator;
    private final ReferenceComparatorForMarkfieldAndMark referenceComparatorForMarkfieldAndMark;

    AssignableMarkComparator(final IPrintUnitFacade referredPrintUnit, final PrintUnitComparator printUnitComparator,
            final ReferenceComparatorForMarkfieldAndMark referenceComparatorForMarkfieldAndMark) {
        super();
        this.referredPrintUnit = referredPrintUnit;
        this.printUnitComparator = printUnitComparator;
        this.referenceComparatorForMarkfieldAndMark = referenceComparatorForMarkfieldAndMark;
    }

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(final AssignableMark one, final AssignableMark other) {
        final int result;

        // Print units count as the same when their getIndex() values are equal, even if they are
        // different facade objects, and only then do the markfield and mark decide the order.
        if (one.getAssignedPrintUnit().getIndex() == other.getAssignedPrintUnit().getIndex()) {
            result = referenceComparatorForMarkfieldAndMark.compare(one, other);
        } else {
            result = printUnitComparator.compare(one.getAssignedPrintUnit(), other.getAssignedPrintUnit());
        }
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return AssignableMarkComparator.class.getSimpleName() + "[" + referredPrintUnit.getIndex() + "]";
    }
}
