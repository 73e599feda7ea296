/*
 * Value object that pairs a reference type, FIX or SEQUENTIAL, and a MultipleMarks setting with a
 * read-only list of marks. All three constructors end in the list-taking one, which stores a copy
 * of the list.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.api;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.markassignment.MultipleMarks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReferenceMarks {

    public enum ReferenceType {
        FIX,
        SEQUENTIAL
    }
    private final ReferenceType referenceType;
    private final MultipleMarks multipleMarks;
    private final List<IMark> referenceMarks;

    public ReferenceMarks(final ReferenceType referenceType, final MultipleMarks multipleMarks) {
        this(referenceType, multipleMarks, new ArrayList<IMark>());
    }

    public ReferenceMarks(final ReferenceType referenceType, final MultipleMarks multipleMarks, final IMark referenceMark) {
        // A null mark gives an empty list, not a list holding null, so
        // getReferenceMarks().isEmpty() means no mark is assigned.
        this(referenceType, multipleMarks, referenceMark == null ? new ArrayList<IMark>() : Collections.singletonList(referenceMark));
    }

    public ReferenceMarks(final ReferenceType referenceType, final MultipleMarks multipleMarks, final List<IMark> referenceMarks) {
        this.referenceType = referenceType;
        this.multipleMarks = multipleMarks;
        // The list is copied before it is wrapped, so later changes to the caller's list do not
        // show here. Any attempt to modify the returned list throws UnsupportedOperationException,
        // and a null list argument fails in the ArrayList copy.
        this.referenceMarks = Collections.unmodifiableList(new ArrayList<IMark>(referenceMarks));
    }

    public ReferenceType getReferenceType() {
        return referenceType;
    }

    public MultipleMarks getMultipleMarks() {
        return multipleMarks;
    }

    public List<IMark> getReferenceMarks() {
        return referenceMarks;
    }

    @Override
    public String toString() {
        return ReferenceMarks.class.getSimpleName() + "[" + referenceType + ", " + multipleMarks + ", " + referenceMarks + "]";
    }
}
