/*
 * Rejects any value that equals one of the collected names and gives the localized in-use text as
 * its message. Names are added one by one. The message text is set by updateI18N, so before that
 * call an invalid value gets a null message.
 */
package de.melvelor.touch.utils;

import de.melvelor.commons.i18n.II18N;

import java.util.HashSet;
import java.util.Set;

/**
 * Validates names: a value that is one of the names in the set (a name already in use) is invalid.
 */
public class StringSetValidator implements Validator {

	/**
	 * As a HashSet, duplicate adds have no effect; a stored null name makes a null value invalid.
	 */
	private final Set<String> strings = new HashSet<>();
	private String textInUse;

	public StringSetValidator() {
	}

	/** Adds a name that is in use. */
	public void add(String string) {
		strings.add(string);
	}

	public boolean contains(String string) {
		return strings.contains(string);
	}

	@Override
	public Validation doValidation(String value, int validationLevel) {
		// The comparison is exact and case-sensitive.
		boolean isValid = !strings.contains(value);
		return new Validation(isValid, isValid ? "" : textInUse);
	}

	@Override
	public void updateI18N(II18N i18n) {
		textInUse = i18n.getString("melvelor.touch.textfield.nameInUseText", "touch");
	}

	@Override
	public boolean blockInvalidState() {
		return true;
	}
}
