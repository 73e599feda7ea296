/*
 * Adds a field direction, stored and passed as a plain int.
 */
package de.melvelor.register.business.partialmarkfield;

public interface IGeneralOneDimensional extends IGeneral {

	int getFieldDirection();

	void setFieldDirection(int ap_fieldDirection);
}
