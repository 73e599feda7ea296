/*
 * General data for two-dimensional fields, adding X and Y clipping sizes. The constants give mark
 * count limits of 3 to 22, three sync marks, and clipping sizes from 0 to 100 mm with 10 mm as the
 * default.
 */
package de.melvelor.register.business.partialmarkfield.api;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

public interface IGeneralTwoDimensional extends IGeneral{

	int NUMBER_SYNC_MARKS = 3;
	int NUMBER_MARKS_MIN = 3;
	int NUMBER_MARKS_MAX = 22;

	double CLIPPING_SIZE_MIN_MM = 0.0;
	double CLIPPING_SIZE_MAX_MM = 100.0;
	double CLIPPING_SIZE_DEFAULT_MM = 10.0;

	IDoubleUnitValueObject getClippingSizeXMm();
	void setClippingSizeXMm(double clippingSizeXMm);

	IDoubleUnitValueObject getClippingSizeYMm();
	void setClippingSizeYMm(double clippingSizeYMm);

}
