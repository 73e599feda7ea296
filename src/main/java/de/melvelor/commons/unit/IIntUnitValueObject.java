/*
 * Gives read-only access to a bounded int value and its unit key.
 */
package de.melvelor.commons.unit;

/**
 * An int value with the i18n key of its unit and the range it may take.
 */
public interface IIntUnitValueObject {

	int getValue();

	int getMin();

	int getMax();

	String getUnitKey();
}
