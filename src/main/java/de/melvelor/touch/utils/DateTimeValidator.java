/*
 * Checks date or time text by parsing it with the given SimpleDateFormat, and blank input passes
 * when the validator is nullable, with the pattern as its message. A parse failure gives the
 * exception text plus the pattern. Any call that reaches the parse overwrites textNumberInvalid,
 * replacing whatever updateI18N stored there.
 */
package de.melvelor.touch.utils;

import de.melvelor.commons.i18n.II18N;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateTimeValidator implements Validator {

	protected final SimpleDateFormat simpleDateFormat;
	protected final boolean nullable;
	
	protected String textNumberInvalid;

	/** Constructs a new date time validator */
	public DateTimeValidator(SimpleDateFormat simpleDateFormat, boolean nullable) {
		this.simpleDateFormat = simpleDateFormat;
		this.nullable = nullable;
	}


	public boolean isNullable() {
		return nullable;
	}

	@Override
	public Validation doValidation(String value, int validationLevel) {
		if (isNullable() && (value == null || value.isBlank()))
			return new Validation(true, simpleDateFormat.toPattern());

		String formatString = simpleDateFormat.toPattern();

		boolean isValid = false;

		try {
			// DateFormat.parse(String) needs only the start of the text to match, so trailing
			// characters do not fail it.
			simpleDateFormat.parse(value);
			isValid = true;
			textNumberInvalid = "Format: " + formatString;
		} catch (ParseException e) {
			//un-parsable
			textNumberInvalid = e.getMessage() + " for format " + formatString;
		}
		
		StringBuffer message =  new StringBuffer();
		// A valid result always carries an empty message, so the text set above stays only in the
		// field.
		String text = isValid ? "" : textNumberInvalid;
		message.append(text);
		return new Validation(isValid, message.toString());
	}

	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append(getClass().getName()).append(": Checking ");
		b.append("Date=").append(true);
		return b.toString();
	}

	@Override
	public void updateI18N(II18N i18n) {
		textNumberInvalid = i18n.getString("melvelor.touch.textfield.numberInvalidText", "touch");
	}

	@Override
	public boolean blockInvalidState() {
		return true;
	}

}
