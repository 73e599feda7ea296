/*
 * An immutable value for an encoder position, made of a print unit index and a direction. Equality
 * and hash code use both fields, so two instances built from the same values match in repository
 * lookups and hash-based collections.
 */
package de.melvelor.register.business.proxy.impl.absoluteencoder.api;

public class MountPoint {
	
	public enum Direction {LENGTH, SIDE}
		
	private final String stringRepresentation;
	private final int printUnitIndex;
	private final Direction direction;
	
	
	public MountPoint(int printUnitIndex, Direction direction) {
		this.printUnitIndex = printUnitIndex;
		this.direction = direction;	
		// Built once here, so toString costs nothing later. For example, (2, SIDE) gives
		// "[MountPoint(printUnitIndex=2, direction:SIDE)]".
		this.stringRepresentation = "[MountPoint(printUnitIndex=" + printUnitIndex + ", direction:" + direction + ")]";

	}
	
	public int getPrintUnitIndex() {
		return printUnitIndex;
	}
	
	public Direction getDirection() {
		return direction;
	}

	/*
	 * Above implements an immutable Class with perfect fields
	 * so we are allowed of overriding toString, equals and hashcode
	 */
	
	
	@Override
	public String toString() {
		return stringRepresentation;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		// Comparing exact classes means an instance of a subclass never equals a MountPoint.
		if ((other == null) || (!getClass().equals(other.getClass()))) {
			return false;
		}

		MountPoint otherMountPoint = (MountPoint) other;

		return ((printUnitIndex == otherMountPoint.getPrintUnitIndex())
				&&
				direction.equals(otherMountPoint.getDirection())
				)
				;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For example, with index 2 the result becomes 31 + 2 = 33, and then 33 * 31 plus the
		// direction's hash.
		result = prime * result + printUnitIndex;
		result = prime * result
				+ ((direction == null) ? 0 : direction.hashCode());
		return result;
	}
	
	
	
	
	
	

}
