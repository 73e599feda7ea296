/*
 * Value object that pairs a print-unit index with a FIRST or SECOND alignment. Equality and
 * hashing cover both fields, so equal places find the same map entry.
 */
package de.melvelor.register.machine.component.traversebar.api;

/**
 * Place of a traversebar: the print unit it is mounted at and whether it is the first or the
 * second bar there. Immutable, used as a key of the repository.
 */
public class MountPoint {

	private final int printUnitIndex;
	private final Alignment alignment;

	private final String stringRepresentation;

	public enum Alignment {
		FIRST, SECOND
	}

	public MountPoint(int printUnitIndex, Alignment alignment) {
		this.printUnitIndex = printUnitIndex;
		this.alignment = alignment;
		// Built once here because both fields are final, so toString never concatenates again. A
		// null alignment prints as null.
		stringRepresentation = "[MountPoint(printUnitIndex=" + printUnitIndex + ", alignment:" + alignment + ")]";
	}

	public int getPrintUnitIndex() {
		return printUnitIndex;
	}

	public Alignment getAlignment() {
		return alignment;
	}

	@Override
	public String toString() {
		return stringRepresentation;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		MountPoint mountPoint = (MountPoint) obj;
		// Alignment is an enum, so == compares the constants directly, and two null alignments
		// also match.
		return printUnitIndex == mountPoint.getPrintUnitIndex() && alignment == mountPoint.getAlignment();
	}

	@Override
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + printUnitIndex;
		// Enum hashCode is identity-based, so the same mount point can hash differently in another
		// JVM run but stays consistent within one run. Index 2 gives 31 + 2 = 33 before this step.
		hash = hash * 31 + (alignment == null ? 0 : alignment.hashCode());
		return hash;
	}
}
