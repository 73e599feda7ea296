package de.melvelor.touch;

import de.melvelor.touch.exceptions.TristateValueException;

import java.text.ParseException;
import java.util.Optional;

/**
 * applies NumberFormat to String given by ETextField object, recognizes decimal characters
 * according to the System-settings, method getValue gets the value as double
 * (throws ParseException if not numeric)
 * method setValue sets the selected text to a numberformst show N.fractionsDigits character,
 * default is 1.
 * INPUTTYPE_NUMERIC will be set automatically!
 *
 * The right TouchUI has to be set in UIFactory
 */


public class ETextFieldDouble extends ETextFieldDoubleNullable {
  private static final long serialVersionUID = -3691047009108414777L;

  /**
   * Constructor. creates ETextFieldDouble with its default value 0.0
   */
  public ETextFieldDouble() {
    // Not nullable: blank text makes getValue fail instead of returning null.
    super(0.0, false);
  }

  /**
   * Creates a textfield for the given value and processes it's inputvalues as numbers
   *
   * @param value Double
   */
  public ETextFieldDouble(double value) {
    super(value, false);
  }

  /**
   * Constructor. creates ETextFieldDouble with defined number of fractionDigits
   */
  public ETextFieldDouble(int fractionDigits) {
    // No value is set, so the text starts empty.
    super(fractionDigits, false);
  }

  /**
   * Boxes the value to reuse the parent's formatting; this overload can never pass null.
   */
  public void setValue(double value) {
    super.setValue(value);
  }

  /**
   * Blank text gives an empty optional, and get() then throws NoSuchElementException.
   */
  public double getValue() throws ParseException, TristateValueException {
    Optional<Double> doubleOptional = super.getValueOptional();
    return doubleOptional.get();
  }
}
