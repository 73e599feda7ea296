/*
 * Wedge details: length, width and cut length can be set, while total length and virtual width can
 * only be read.
 */
package de.melvelor.register.business.partialmarkfield.api;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

public interface IMarkDetailsWedge extends IMarkDetails {

	IDoubleUnitValueObject getLengthMm();
	void setLengthMm(double length);

	IDoubleUnitValueObject getWidthMm();
	void setWidthMm(double width);

	IDoubleUnitValueObject getCutLengthMm();
	void setCutLengthMm(double cutLength);

	double getTotalLengthMm();

	double getVirtualWidthMm();
}
