package de.melvelor.touch;

import de.melvelor.touch.exceptions.TristateValueException;
import de.melvelor.touch.utils.IRange;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Optional;

/**
 * applies NumberFormat to String given by ETextField object, recognizes decimal characters according to the
 * System-settings, method getValue gets the value as double (throws ParseException if not numeric) method setValue sets
 * the selected text to a numberformst show N.fractionsDigits character, default is 1. INPUTTYPE_NUMERIC will be set
 * automatically!
 *
 * The right TouchUI has to be set in UIFactory
 */

public class ETextFieldDoubleNullable extends ETextField {
  private static final long serialVersionUID = -3691047009108414777L;

  protected Double value;
  protected int fractionDigits = 1;
  private IRange range;

  /**
   * Creates a textfield for the given value and processes it's inputvalues as numbers
   *
   */
  public ETextFieldDoubleNullable(Double value, boolean nullable) {
    super(INPUTTYPE_NUMERIC, nullable);
    setValue(value);
  }

  /**
   * Constructor. creates a textfield with the given number of fractionDigits
   */
  public ETextFieldDoubleNullable(int fractionDigits, boolean nullable) {
    super(INPUTTYPE_NUMERIC, nullable);
    this.fractionDigits = fractionDigits;
  }

  /**
   * @return a formatter suitable for parsing and formatting of this textfield
   */
  protected NumberFormat createFormat() {
    // Uses the default locale, so the decimal separator follows it. Grouping is off so formatted
    // text parses back the same. Example with 1 fraction digit: 1234.56 becomes "1234.6"; 2.0
    // becomes "2", since only the maximum is limited.
    NumberFormat format = NumberFormat.getInstance();
    format.setMaximumFractionDigits(fractionDigits);
    format.setGroupingUsed(false);
    return format;
  }

  /**
   * set display value and internal value, ETextFieldDouble will display a value with specified number of fractional
   * digits.
   */
  public void setValue(Double value) {
    this.value = value;
    if (value == null) {
      setText(null);
    }
    else {
      // A new format on each call, so a change to fractionDigits applies to the next value at
      // once.
      String strValue = createFormat().format(value);
      setText(strValue);
    }
  }

  private double getValue() throws ParseException, TristateValueException {
    final String strValue = getText();
    double currentValue;
    try {
      // NumberFormat.parse reads the longest valid prefix: "12abc" gives 12. It throws only when
      // the text does not start with a number.
      currentValue = createFormat().parse(strValue).doubleValue();
    }
    catch (ParseException e) {
      if (isTristate()) {
        throw new TristateValueException("Textfield is in tristate!");
      }
      else {
        throw e;
      }
    }
    return currentValue;
  }

  /**
   * Gets the current value as a double. If the text is blank or null, an empty optional will be returned. Otherwise the
   * actual value will be returned in an optional.
   *
   * @throws ParseException will be thrown, if the string value is not a valid double.
   * @throws TristateValueException will be thrown, if the field is in tristate and cannot be parsed.
   */
  public Optional<Double> getValueOptional() throws ParseException, TristateValueException {
    final String strValue = getText();

    // Blank text always gives an empty optional, whether or not the field is nullable.
    Double localValue = strValue == null || strValue.isBlank() ? null : getValue();
    return Optional.ofNullable(localValue);
  }

  public int getFractionDigits() {
    return fractionDigits;
  }

  public void setFractionDigits(int fractionDigits) {
    // Affects later setValue and getValue calls only; the current text is not reformatted.
    this.fractionDigits = fractionDigits;
  }

  public IRange getRange() {
    return range;
  }

  public void setRange(IRange range) {
    // Only stored; this class does not check values against it.
    this.range = range;
  }
}
