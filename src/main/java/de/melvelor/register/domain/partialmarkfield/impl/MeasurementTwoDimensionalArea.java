/*
 * Supplies the largest width and length, in millimetres, of a measurement area.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

public interface MeasurementTwoDimensionalArea {

	double getMaxWidthMm();

	double getMaxLengthMm();

}
