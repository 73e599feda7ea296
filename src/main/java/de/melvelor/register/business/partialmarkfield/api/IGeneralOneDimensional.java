/*
 * Adds an integer field direction to the general data.
 */
package de.melvelor.register.business.partialmarkfield.api;

public interface IGeneralOneDimensional  extends IGeneral {
	int getFieldDirection();
	void setFieldDirection(int fieldDirection);
}
