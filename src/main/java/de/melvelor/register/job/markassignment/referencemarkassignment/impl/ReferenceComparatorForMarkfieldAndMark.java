/*
 * Orders assignable marks first by mark field id, always ascending, and within the same mark field
 * by mark id in the direction given by MarkSequence. The two results for a mark id difference are
 * fixed once in the constructor, so compare() only picks one of them.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl;

import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks.AssignableMark;

import java.util.Comparator;

/**
 * Compares markfield and mark id of markfields.
 */
class ReferenceComparatorForMarkfieldAndMark implements Comparator<AssignableMark> {

    /**
     * ACS keeps mark ids ascending within a mark field; DESC reverses them.
     */
    public static enum MarkSequence {ACS, DESC}

    private final MarkSequence markSequence;

    private final int sequencedResultSmaller;	// for ACS -1 for DESC 1
    private final int sequencedResultGreater;	// for ACS 1 for DESC -1

    /**
     * A null sequence throws a NullPointerException on the equals() call.
     */
    ReferenceComparatorForMarkfieldAndMark(MarkSequence markSequence) {
        this.markSequence = markSequence;
        sequencedResultSmaller = (markSequence.equals(MarkSequence.ACS) ? -1 : 1);
        sequencedResultGreater = (markSequence.equals(MarkSequence.ACS) ? 1 : -1);
    }

    @Override
    public int compare(AssignableMark one, AssignableMark other) {
        int result;
        // markfield id has always ascending sequence
        if (one.getMarkfield().getId() < other.getMarkfield().getId()) {
            // A mark field id difference decides alone; for mark field ids 1 and 2 the result is
            // -1 for both sequences.
            result = -1;
        } else if (one.getMarkfield().getId() > other.getMarkfield().getId()) {
            result = 1;
        } // mark id is ascending or descending
        else if (one.getMark().getMarkId() < other.getMark().getMarkId()) {
            // Same mark field, mark ids 3 and 5: ACS gives -1, DESC gives 1, so mark 5 sorts first
            // under DESC.
            result = sequencedResultSmaller;
        } else if (one.getMark().getMarkId() > other.getMark().getMarkId()) {
            result = sequencedResultGreater;
        } else {
            // Equal mark field and mark ids compare as 0, so sorted sets using this comparator
            // keep only one such mark.
            result = 0;
        }
        return result;
    }

    @Override
    public String toString() {
        return ReferenceComparatorForMarkfieldAndMark.class.getSimpleName() + "[" + markSequence + "]";
    }
}
