/*
 * Double wedge details: settable length, width and cut length, with total length and virtual width
 * read-only.
 */
package de.melvelor.register.business.partialmarkfield.api;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

public interface IMarkDetailsDoubleWedge extends IMarkDetails {

	IDoubleUnitValueObject getLengthMm();
	void setLengthMm(double length);

	IDoubleUnitValueObject getWidthMm();
	void setWidthMm(double widthMm);

	IDoubleUnitValueObject getCutLengthMm();
	void setCutLengthMm(double cutLengthMm);

	double getTotalLengthMm();

	double getVirtualWidthMm();
}
