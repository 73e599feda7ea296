/*
 * Immutable format size stored as int micrometers; equality and hash code depend only on that
 * number, and the text form is built once in the constructor.
 */
package de.melvelor.register.modelimplementation.formatsize;

import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;

/**
 * Represents an immutable value of a model element that represents a format
 * size in metric units, stored in micrometers.<br>
 */
class MetricUnits implements FormatSizeMetricUnits {
	private final int sizeMicrometers;
	private final String stringRepresentation;

	MetricUnits(int sizeMicrometers) {
		this.sizeMicrometers = sizeMicrometers;
		stringRepresentation = "[MetricUnits(sizeMicrometers=" + sizeMicrometers + ")]";
	}

	public int getSizeMicrometers() {
		return sizeMicrometers;
	}

	/**
	 * Divides by 1000 in double, so 150000 micrometers give 150.0 and 1 micrometer gives 0.001.
	 */
	public double getSizeMillimeters() {
		return ((double) getSizeMicrometers()) / 1000;
	}
	
	@Override
	public String toString() {
		return stringRepresentation;
	}

	/**
	 * Uses the same single field as equals, so equal values hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + sizeMicrometers;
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
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        MetricUnits other = (MetricUnits) obj;
        if (this.sizeMicrometers != other.sizeMicrometers) {
            return false;
        }
        return true;
	}
}
