package de.melvelor.touch.utils;

import de.melvelor.commons.i18n.II18N;

public interface Validator {

	/**
	 * Performs validation.
	 * @param value value to validate
	 * @param validationLevel 1 when validating while typing, 2 when validating from updating component
	 * @return result of the validation
	 */
	public Validation doValidation(String value, int validationLevel);
	
	public void updateI18N(II18N i18n);

	/**
	 * @return wether to actually block component focus loss if invalid value entered
	 */
	public boolean blockInvalidState();
	
	/**
	 * By default empty values are rejected. Implementations that accept them override this.
	 */
	public default boolean isNullable() {
		return false;
	}

	/** Validates on each character */
	static final int CHARACTER_VALIDATION_LEVEL = 1;
	
	/** Validates the complete value */
	static final int VALUE_VALIDATION_LEVEL = 2;

}
