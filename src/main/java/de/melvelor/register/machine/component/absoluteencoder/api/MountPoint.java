/*
 * Immutable value pairing a print unit index with a LENGTH or SIDE direction. Equality and hashing
 * both use these two fields, so instances can serve as hash keys.
 */
package de.melvelor.register.machine.component.absoluteencoder.api;

public class MountPoint {

	private final int printUnitIndex;
	private final Direction direction;

	private final String stringRepresentation;

	public enum Direction {
		LENGTH, SIDE
	}

	public MountPoint(int printUnitIndex, Direction direction) {
		this.printUnitIndex = printUnitIndex;
		this.direction = direction;
		stringRepresentation = "[MountPoint(printUnitIndex=" + printUnitIndex + ", direction:" + direction + ")]";
	}

	public int getPrintUnitIndex() {
		return printUnitIndex;
	}

	public Direction getDirection() {
		return direction;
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
		// Enum constants are compared by identity, and a null direction equals only another null
		// direction.
		return printUnitIndex == mountPoint.getPrintUnitIndex() && direction == mountPoint.getDirection();
	}

	@Override
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + printUnitIndex;
		// A null direction adds 0; for example, index 2 with a null direction gives (1*31+2)*31 =
		// 1023.
		hash = hash * 31 + (direction == null ? 0 : direction.hashCode());
		return hash;
	}
}
