/*
 * Dot mark details with a diameter; the constants set a range of 0.5 to 2.0 mm with 1.0 mm as the
 * default.
 */
package de.melvelor.register.business.partialmarkfield.api;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

public interface IMarkDetailsDot extends IMarkDetails {

	double DIAMETER_MIN_MM = 0.5;
	double DIAMETER_MAX_MM = 2.0;
	double DIAMETER_DEFAULT_MM = 1.0;

	IDoubleUnitValueObject getDiameterMm();
	void setDiameterMm(double diameterMm);
}
