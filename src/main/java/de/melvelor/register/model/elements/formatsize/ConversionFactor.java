/*
 * Immutable value pairing an integer count of custom units with an integer count of millimeters,
 * with equality and hashing over both fields.
 */
package de.melvelor.register.model.elements.formatsize;

public final class ConversionFactor {
	
	private final int customUnits;
	
	private final int millimeters;
	
	public ConversionFactor(int customUnits, int millimeters) {
		this.customUnits = customUnits;
		this.millimeters = millimeters;
		
	}
	
	public int getCustomUnits() {
		return this.customUnits;
	}

	public int getMillimeters() {
		return this.millimeters;
	}
	
	@Override
	public String toString() {
		return "[ConversionFactor(customUnits=" + this.customUnits + ", millimeters=" + this.millimeters + ")]"; //$NON-NLS-1$
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Combines both fields in order; e.g. (2, 5) gives 31*1+2=33, then 31*33+5=1028, so
		// swapped values usually hash differently.
		result = prime * result + this.customUnits;
		result = prime * result + this.millimeters;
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
		// The class is final, so this exact class test admits only ConversionFactor instances.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final ConversionFactor other = (ConversionFactor) obj;
		if (this.customUnits != other.customUnits) {
			return false;
		}
		if (this.millimeters != other.millimeters) {
			return false;
		}
		return true;
	}
	
}
