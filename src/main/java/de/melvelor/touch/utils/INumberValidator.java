package de.melvelor.touch.utils;

/**
 * Validator for numbers; tells the keyboard which keys a number may use.
 */
public interface INumberValidator extends Validator {

	/** @return whether a minus sign may be entered */
	public boolean isNegativeAllowed();

	/** @return whether a decimal separator may be entered */
	public boolean isDecimalPointAllowed();
}
