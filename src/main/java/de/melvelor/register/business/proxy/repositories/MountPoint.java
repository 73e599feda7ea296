/*
 * Identifies a position by a print unit index plus one of two alignments, with equals and hashCode
 * kept consistent so it works as a hash map key.
 */
package de.melvelor.register.business.proxy.repositories;

/**
 * Immutable value identifying a traversebar position by print unit and alignment (first or
 * second bar of the unit); used as a lookup key.
 */
public class MountPoint {

	public enum Alignment {FIRST, SECOND}

	private final int printUnitIndex;
	private final Alignment alignment;

	public MountPoint(int printUnitIndex, Alignment alignment) {
		this.printUnitIndex = printUnitIndex;
		this.alignment = alignment;
	}

	public int getPrintUnitIndex() {
		return printUnitIndex;
	}

	public Alignment getAlignment() {
		return alignment;
	}

	@Override
	public String toString() {
		return "[MountPoint(printUnitIndex=" + printUnitIndex + ", alignment:" + alignment + ")]";
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		// Comparing getClass means an instance of a subclass never equals a MountPoint.
		if ((other == null) || (!getClass().equals(other.getClass()))) {
			return false;
		}
		MountPoint otherMountPoint = (MountPoint) other;
		return printUnitIndex == otherMountPoint.printUnitIndex && alignment == otherMountPoint.alignment;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + printUnitIndex;
		// A null alignment hashes as 0; equals compares alignment with ==, which for enum
		// constants is identity and also matches two nulls.
		result = prime * result + ((alignment == null) ? 0 : alignment.hashCode());
		return result;
	}
}
