/*
 * An immutable value that ties a mark to its print unit and mark field. Because equals and
 * hashCode use the same three fields, it can serve as a key in hash-based sets and maps. Any field
 * may be null, and two nulls in the same field count as equal.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

/**
 * A mark that a print unit may take as reference mark, together with the print unit that prints it
 * and its mark field. Two instances are equal when print unit, mark field and mark are equal.
 */
public class AssignableMark {
	private final IPrintUnitFacade assignedPrintUnit;
	private final IPartialMarkFieldFacade markfield;
	private final IMark mark;

	public AssignableMark(final IPrintUnitFacade assignedPrintUnit, final IPartialMarkFieldFacade markfield, final IMark mark) {
		this.assignedPrintUnit = assignedPrintUnit;
		this.markfield = markfield;
		this.mark = mark;
	}

	/**
	 * @return the print unit that prints the mark
	 */
	public IPrintUnitFacade getAssignedPrintUnit() {
		return assignedPrintUnit;
	}

	public IPartialMarkFieldFacade getMarkfield() {
		return markfield;
	}

	public IMark getMark() {
		return mark;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof AssignableMark)) {
			return false;
		}
		final AssignableMark other = (AssignableMark) obj;
		// Compares all three fields with the null-safe helper below, so the result depends on the
		// equals of the print unit, mark field and mark types.
		return equal(assignedPrintUnit, other.assignedPrintUnit) && equal(markfield, other.markfield) && equal(mark, other.mark);
	}

	private static boolean equal(final Object one, final Object other) {
		// Null equals only null; otherwise the first argument's own equals decides.
		return one == null ? other == null : one.equals(other);
	}

	@Override
	public int hashCode() {
		// Combines the fields with the usual 17 and 31 scheme, where a null field adds 0, so
		// instances equal under equals always get the same hash.
		int result = 17;
		result = 31 * result + (assignedPrintUnit == null ? 0 : assignedPrintUnit.hashCode());
		result = 31 * result + (markfield == null ? 0 : markfield.hashCode());
		result = 31 * result + (mark == null ? 0 : mark.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Shows the print unit index, or "-" when there is no print unit, and the mark. The mark
		// field is left out, so two unequal instances can print alike.
		return AssignableMark.class.getSimpleName() + "[" + (assignedPrintUnit == null ? "-" : String.valueOf(assignedPrintUnit.getIndex())) + ", " + mark + "]";
	}
}
