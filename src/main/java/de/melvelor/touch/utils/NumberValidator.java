package de.melvelor.touch.utils;

import de.melvelor.commons.i18n.II18N;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Validates input fields which should contain numbers. Checks if the input
 * contains only valid numeric characters. Supports Integer/Long, and Double
 * numbers.
 */
public class NumberValidator implements INumberValidator {
	private boolean checkLong = false;
	private boolean checkDouble = false;
	protected final int fractionalDigits;
	protected final boolean nullable;

	protected String textNumberInvalid;

	/**
	 * Constructs a new validator
	 */
	public NumberValidator() {
		this(Number.class, 0, false);
	}

	/**
	 * Constructs a new validator
	 */
	public NumberValidator(boolean nullable) {
		this(Number.class, 0, nullable);
	}

	/**
	 * Constructs a new validator with given decimal places.
	 * 
	 * @param decimalPlaces The number of decimal places permitted (may be 0).
	 */
	public NumberValidator(int decimalPlaces) {
		this(Number.class, decimalPlaces, false);
	}

	/**
	 * Constructs a new validator with given decimal places.
	 * 
	 * @param decimalPlaces The number of decimal places permitted (may be 0).
	 * @param nullable Whether the field can be empty (no number)
	 */
	public NumberValidator(int decimalPlaces, boolean nullable) {
		this(Number.class, decimalPlaces, nullable);
	}

	/**
	 * Constructs a new validator for a {@link Number} subclass.
	 * 
	 * @param class1 Number subclass
	 */
	public NumberValidator(Class<?> class1) {
		this(class1, 0, false);
	}

	/**
	 * Constructs a new validator for a {@link Number} subclass with given
	 * decimal places, and whether empty values are allowed.
	 * 
	 * @param class1 Number subclass
	 * @param decimalPlaces The number of decimal places permitted (may be 0).
	 * @param nullable Whether the field can be empty (no number)
	 */
	public NumberValidator(Class<?> class1, int decimalPlaces, boolean nullable) {
		// decimalPlaces is checked before class1. Long enables only the long check and Double only
		// the double check. Number itself, or any other subclass such as Integer, enables both.
		if (decimalPlaces < 0)
			throw new IllegalArgumentException("decimal place count must not be less 0.");

		this.fractionalDigits = decimalPlaces;
		if (class1 == null)
			throw new IllegalArgumentException("Class must not be null");
		if (Long.class.isAssignableFrom(class1)) {
			checkLong = true;
		} else if (Double.class.isAssignableFrom(class1)) {
			checkDouble = true;
		} else if (Number.class.isAssignableFrom(class1)) {
			checkLong = true;
			checkDouble = true;
		} else
			throw new IllegalArgumentException("Class is not a subclass of Number");
		this.nullable = nullable;
	}

	public boolean isNullable() {
		return nullable;
	}

	@Override
	public boolean isNegativeAllowed() {
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isDecimalPointAllowed() {
		/*
		 * Only Double or Number is allowed to check for decimal.
		 */
		return checkDouble;
	}

	protected boolean isValueNull(String value) {
		// Check whether empty values are allowed
		return isNullable() && (value == null || value.isBlank());
	}

	public Validation doValidation(String value, int validationLevel) {
		boolean isValid = false;
		// The value is valid if any enabled check accepts it. With both checks enabled, "12"
		// passes through the long check regardless of fractionalDigits.
		if ((checkLong && isValidLong(value)) || (checkDouble && isValidDouble(value))) {
			isValid = true;
		}

		// While typing, "" and "-" are accepted as the start of a number. At this level value must
		// not be null unless an enabled check has already accepted it.
		if (!isValid && (CHARACTER_VALIDATION_LEVEL == validationLevel)) {
			if (value.equals("") || value.equals("-"))
				isValid = true;
		}

		StringBuffer message = new StringBuffer();
		// The message is empty when valid. textNumberInvalid stays null until updateI18N runs.
		String text = isValid ? "" : textNumberInvalid;
		message.append(text);

		return new Validation(isValid, message.toString());
	}

	/**
	 * Accepts an allowed empty value, otherwise a value of digits, an optional
	 * leading minus sign and at most one decimal separator, with no more
	 * decimal places than permitted.
	 * 
	 * @param value value to check
	 * @return whether the value is a valid double input
	 */
	protected boolean isValidDouble(String value) {
		// Check whether empty values are allowed
		if (isValueNull(value))
			return true;

		return isParseProof(value) && hasOnlyNumberCharacters(value);
	}

	private boolean hasOnlyNumberCharacters(String value) {
		char decimalSeparator = new DecimalFormat().getDecimalFormatSymbols().getDecimalSeparator();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (!((c >= '0' && c <= '9') || c == decimalSeparator || (c == '-' && i == 0)))
				return false;
		}
		return true;
	}

	/**
	 * Checks for at most one decimal separator and no more decimal places
	 * than permitted.
	 * 
	 * @param value value to check
	 * @return the value is correctly formed
	 */
	protected boolean isParseProof(String value) {
		boolean result = false;
		int length = value != null ? value.length() : 0;
		if (value != null && (length) > 0) {

			// find the mantissa seperator (dec)
			DecimalFormat df = new DecimalFormat();
			// The separator comes from the default locale, so the same input can have a separator
			// in one locale and none in another.
			DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
			char decimalSeparator = dfs.getDecimalSeparator();

			int indexDeciamlSeparator = value.indexOf(decimalSeparator);

			// Only the separator count and the fraction length are checked. Other characters are
			// not examined here.
			if (indexDeciamlSeparator < 0) {
				// no decimal separator available
				result = true;
			} else if (indexDeciamlSeparator == value.lastIndexOf(decimalSeparator)) {
				// single decimal separator is the first or a within number
				if ( ((length - indexDeciamlSeparator - 1)) <= fractionalDigits) {
					result = true;
				}
			}

			//else double dec separator, invalid Number of decimal places
		}

		return result;
	}

	protected boolean isValidLong(String value) {
		// Check whether empty values are allowed
		if (isValueNull(value))
			return true;

		boolean result = false;
		try {
			// Long.parseLong rejects null, blanks, fractions and values beyond the long range, but
			// accepts a leading sign.
			Long.parseLong(value);
			result = true;
		} catch (NumberFormatException ex) {
			// not a long value
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append(getClass().getName()).append(": Checking ");
		b.append("LONG=").append(checkLong);
		b.append(", DOUBLE=").append(checkDouble);
		b.append(", decimal places= ").append(fractionalDigits);
		return b.toString();
	}

	protected boolean isCheckDouble() {
		return checkDouble;
	}

	protected boolean isCheckLong() {
		return checkLong;
	}

	/** {@inheritDoc} */
	public void updateI18N(II18N i18n) {
		textNumberInvalid = i18n.getString("melvelor.touch.textfield.numberInvalidText", "touch");
	}

	public boolean blockInvalidState() {
		return true;
	}
}
