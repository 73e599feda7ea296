package de.melvelor.register.business.partialmarkfield;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

/**
 * AMR variant that has a key colour distance and a valid mark length window, min to max in mm.
 */
public interface IAmrSymmetricMarkField extends IAmr {

	IDoubleUnitValueObject getDistanceKeyColourMm();

	/**
	 * @param ap_distanceMm in [mm]
	 */
	void setDistanceKeyColourMm(double ap_distanceMm);

	/**
	 * Returns the valid minimum mark length in mm.
	 */
	double getValidMarkLengthMinMm();

	/**
	 * Returns the valid maximum mark length in mm.
	 */
	double getValidMarkLengthMaxMm();
}
