/*
 * Double block details: width, cut length and length can be set, while total length and virtual
 * width can only be read.
 */
package de.melvelor.register.business.partialmarkfield.api;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

public interface IMarkDetailsDoubleBlock extends IMarkDetails{

	IDoubleUnitValueObject getWidthMm();
	void setWidthMm(double WidthMm);

	IDoubleUnitValueObject getCutLengthMm();
	void setCutLengthMm(double cutLengthMm);

	IDoubleUnitValueObject getLengthMm();
	void setLengthMm(double length);

	double getTotalLengthMm();

	double getVirtualWidthMm();
}
