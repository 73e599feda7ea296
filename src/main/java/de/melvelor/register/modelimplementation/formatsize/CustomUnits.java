package de.melvelor.register.modelimplementation.formatsize;

import de.melvelor.register.model.elements.formatsize.FormatSizeCustomUnits;

/**
 * Represents an immutable value of a model element that represents a format
 * size in "custom units".<br>
 * <p>
 * "Custom units" means units of a register machine. These units can be measured
 * (in lab) or specified (via GUI). Its offered by a
 * {@link CustomUnitsHolder}.
 * </p>
 */
class CustomUnits implements FormatSizeCustomUnits {
	
	/**
	 * Size is in custom units of a register machine. The size and its string are fixed at
	 * construction, which keeps the hash code stable for use in hashed collections.
	 */
	private final int size;
	private final String stringRepresentation;

	CustomUnits(int size) {
		this.size = size;
		stringRepresentation = "[CustomUnits(size=" + size + ")]";
	}

	public int getSize() {
		return this.size;
	}

	/**
	 * Orders by size: the result is negative when this size is smaller and zero when both are
	 * equal. Example: 120 against 100 gives 20.
	 */
	@Override
	public int compareTo(FormatSizeCustomUnits o) {
		return this.getSize() - o.getSize();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + size;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so another FormatSizeCustomUnits type with an equal size
        // is not equal, even though compareTo returns zero.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        CustomUnits other = (CustomUnits) obj;
        if (this.size != other.size) {
            return false;
        }
        return true;
	}
	
	@Override
	public String toString() {
		return stringRepresentation;
	}
}
