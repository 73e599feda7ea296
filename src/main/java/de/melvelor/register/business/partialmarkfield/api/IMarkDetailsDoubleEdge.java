/*
 * Double edge details add only a settable length in millimetres.
 */
package de.melvelor.register.business.partialmarkfield.api;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

public interface IMarkDetailsDoubleEdge extends IMarkDetails {

	IDoubleUnitValueObject getLengthMm();
	void setLengthMm(double lengthMm);
}
