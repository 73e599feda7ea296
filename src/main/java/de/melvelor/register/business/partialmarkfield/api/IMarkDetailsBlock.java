/*
 * Block mark details: a settable length and width, plus a total length that has no setter.
 */
package de.melvelor.register.business.partialmarkfield.api;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

public interface IMarkDetailsBlock extends IMarkDetails {

	IDoubleUnitValueObject getLengthMm();
	void setLengthMm(double lengthMm);

	IDoubleUnitValueObject getWidthMm();
	void setWidthMm(double widthMm);

	double getTotalLengthMm();
}
