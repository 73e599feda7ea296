package de.melvelor.touch.utils;

import de.melvelor.commons.i18n.II18N;

import java.text.NumberFormat;

public class NumberRangeValidator extends NumberValidator {
	
	private final IRange range;
		
	private String textRangeOutOf = null;
	private String textRange = null;
	/**
	 * @param range restricts number
	 * @param decimalplaceCount decimal places count must be &gt;= 0. If 0 no dovimal separator char is not allowed otherwise 1..n digits are allowed as fraction.
	 */
	public NumberRangeValidator(IRange range, int decimalplaceCount) {
		this(range, decimalplaceCount,false);
	}

	/**
	 * @param range restricts number
	 * @param decimalplaceCount decimal places count must be &gt;= 0. If 0 no dovimal separator char is not allowed otherwise 1..n digits are allowed as fraction.
	 * @param nullable whether the field may be empty
	 */
	public NumberRangeValidator(IRange range, int decimalplaceCount, boolean nullable) {
		// Zero decimal places validates as Long only. Any other count validates as Double only, so
		// fractions require decimalplaceCount > 0.
		super(decimalplaceCount == 0 ? Long.class : Double.class, decimalplaceCount, nullable);
		if (range == null)
			throw new IllegalArgumentException("range object must not be null." );
		this.range = range;
	}
	
	/**
	 * The core method of the validator. if validationLevel is 1 checking for valid built-in behavior of input only.
	 * If validationLevel is 2 not only the character input will be checked but also the value of the input.
	 * 
	 * @param value value of the field to validate
	 * @param validationLevel see description
	 * @return invalid if {@link NumberValidator#doValidation(String, int)} or the range check returned with invalid, otherwise the message of the range check 
	 */
	public Validation doValidation(String value, int validationLevel) {
		// Validate with the super class NumberValidator
		Validation superVal = super.doValidation(value, validationLevel);
		boolean isValid = superVal.isValid();
				
		// Check whether empty values are allowed
		if (isValid && isNullable() && isValueNull(value))
			return new Validation(isValid, null);
		
		boolean block = true;
		
		// While typing, the value is checked against the range widened to include zero. For
		// example, "1" is accepted for 10..20 because it may become "15". The real range is
		// enforced only at VALUE_VALIDATION_LEVEL.
		if (block && isValid && CHARACTER_VALIDATION_LEVEL == validationLevel && value.length() > 0) {
			// A lone "-" is accepted only if the minimum is below zero. For other IRange types,
			// the super-class result stands.
			if ("-".equals(value)) {
				// Special case: single "-" is valid partial input if negative values are in range
				// (checked as a value on VALUE_VALIDATION_LEVEL)
				if (range instanceof INumberRange) {
					double min = ((INumberRange)range).getMinimum();
					isValid = min < 0;
				}
			} else if (range instanceof INumberRange) {
				double min = ((INumberRange)range).getMinimum();
				double max = ((INumberRange)range).getMaximum();
				// For example, 5..20 becomes 0..20 and -3..-1 becomes -3..0.
				INumberRange newRange = new DefaultNumberRange(Math.min(min, 0), Math.max(max, 0));
				try {
					// An IllegalStateException from the range check counts as invalid.
					isValid = newRange.isInRange(value) && isParseProof(value);
				} catch (IllegalStateException e) { isValid = false; }	// Silent
			}
		}
		
		if (isValid && VALUE_VALIDATION_LEVEL == validationLevel ) {
			try {
				isValid = range.isInRange(value)  && isParseProof(value);
			} catch (IllegalStateException e) { isValid = false; }	// Silent
		}
			
		String message;
		
		// A super-class failure keeps its own message. Otherwise the in-range or out-of-range text
		// is followed by the bounds. Both texts stay null until updateI18N runs.
		if (!superVal.isValid()) {
			message = superVal.getMessage();
		} else	if (isValid) {
			message = textRange + " " + rangeText();
		} else {
			message = textRangeOutOf + " " + rangeText();
		}
		
		return new Validation(isValid, message);
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean isDecimalPointAllowed() {
		return super.isDecimalPointAllowed();
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean isNegativeAllowed() {
		if (range instanceof INumberRange) {
			INumberRange nr = (INumberRange)range;
			// Negative input is allowed as soon as either bound is below zero.
			return nr.getMinimum() < 0 || nr.getMaximum() < 0;
		}
		
		return super.isNegativeAllowed();
	}
	
	/** {@inheritDoc} */
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer(super.toString());
		result.append(", range=").append(range.toString());
		result.append(", decimalPlaces=").append(fractionalDigits);
		return result.toString();
	}

	/** @return the text of range */
	private String rangeText() {
		String rangeText = "";
		if (range instanceof INumberRange) {
			INumberRange currentRange = (INumberRange) range;
			NumberFormat formatter  = NumberFormat.getInstance();
			formatter.setGroupingUsed(false);
			formatter.setMaximumFractionDigits(fractionalDigits);
			double min = currentRange.getMinimum();
			double max = currentRange.getMaximum();
			
			// Bounds beyond the int range are shown as infinity rather than as long digit strings.
			if (min < Integer.MIN_VALUE) min = Double.NEGATIVE_INFINITY;
			if (max > Integer.MAX_VALUE) max = Double.POSITIVE_INFINITY;
			
			String minString = formatter.format(min);
			String maxString = formatter.format(max);
			
			rangeText = minString+" - "+maxString;
		}		
		return rangeText;
	}



	/** {@inheritDoc} */
	@Override
	public void updateI18N(II18N i18n) {
		super.updateI18N(i18n);
		textRange = i18n.getString("melvelor.touch.textfield.doubleText", "touch");
		textRangeOutOf  = i18n.getString("melvelor.touch.textfield.doubleOutOfRangeText", "touch");
	}
}
