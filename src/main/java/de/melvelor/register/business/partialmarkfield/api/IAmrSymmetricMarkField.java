/*
 * Symmetric mark field AMR: a settable key colour distance, plus read-only minimum and maximum
 * valid mark lengths in millimetres.
 */
package de.melvelor.register.business.partialmarkfield.api;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

public interface IAmrSymmetricMarkField extends IAmr {
	IDoubleUnitValueObject  getDistanceKeyColourMm();
	void setDistanceKeyColourMm(double distanceKeyColourMm);
	double getValidMarkLengthMinMm();
	double getValidMarkLengthMaxMm();
}
