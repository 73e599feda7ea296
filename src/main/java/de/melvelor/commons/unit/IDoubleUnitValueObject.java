/*
 * Gives read and write access to a bounded double value and its unit key.
 */
package de.melvelor.commons.unit;

/**
 * A double value with the i18n key of its unit and the range it may take.
 */
public interface IDoubleUnitValueObject {

	double getValue();

	void setValue(double value);

	double getMin();

	double getMax();

	String getUnitKey();
}
