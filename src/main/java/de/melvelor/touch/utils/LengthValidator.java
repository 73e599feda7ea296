/*
 * Checks the character count of a text against a minimum and a maximum, and returns the result
 * with a message naming the allowed span. Every validation level enforces the maximum, but only
 * the value level also enforces the minimum. The message label is filled in by updateI18N and is
 * left out until that is called.
 */
package de.melvelor.touch.utils;

import de.melvelor.commons.i18n.II18N;

/**
 * Validates the length of a text: it must have at least the minimum and at most the maximum
 * number of characters. While typing only the maximum is checked, so a text can grow to the
 * minimum.
 */
public class LengthValidator implements Validator {

	private final int minLength;
	private final int maxLength;
	private String textLength;

	public LengthValidator(int minLength, int maxLength) {
		this.minLength = minLength;
		this.maxLength = maxLength;
	}

	@Override
	public Validation doValidation(String value, int validationLevel) {
		// A null text counts as length 0, which passes unless a minimum above 0 is checked.
		int length = value == null ? 0 : value.length();
		boolean isValid = length <= maxLength;
		if (validationLevel == VALUE_VALIDATION_LEVEL) {
			isValid = isValid && length >= minLength;
		}
		// Example: label "Length", min 2 and max 10 give "Length 2 - 10"; before updateI18N the
		// message reads "2 - 10". The message is the same whether the text is valid or not.
		String message = (textLength == null ? "" : textLength + " ") + minLength + " - " + maxLength;
		return new Validation(isValid, message);
	}

	@Override
	public void updateI18N(II18N i18n) {
		textLength = i18n.getString("melvelor.touch.textfield.lengthText", "touch");
	}

	@Override
	public boolean blockInvalidState() {
		return true;
	}

	public int getMinLength() {
		return minLength;
	}

	public int getMaxLength() {
		return maxLength;
	}
}
