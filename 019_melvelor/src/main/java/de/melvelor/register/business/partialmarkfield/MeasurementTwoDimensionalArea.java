/*
 * Read-only pair of the maximum measurable width and length, in millimetres.
 */
package de.melvelor.register.business.partialmarkfield;

public interface MeasurementTwoDimensionalArea {
	double getMaxWidthMm();
	double getMaxLengthMm();
}
