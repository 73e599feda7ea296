package de.melvelor.touch;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.touch.exceptions.TristateValueException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * applies DateFormat to a string given by ETextField. In any case the string is parsed the locale sets the appropriate
 * formatting dateformat the text is always shown in dateshort format.
 *
 */
public class ETextFieldDate extends ETextField {

  private static final long serialVersionUID = 1L;

  private Locale locale;
  /**
   * The locale and a SHORT date format are replaced together when the current locale changes. This
   * class assigns simpleDateFormat nowhere else.
   */
  private final Listenable.Listener<Locale> localeListener = newLocale -> {
    this.locale = newLocale;
    this.simpleDateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, locale);
  };

  protected Date value;
  protected SimpleDateFormat simpleDateFormat;

  public ETextFieldDate() {
    this(false);
  }

  public ETextFieldDate(boolean nullable) {
    super(ETextField.INPUTTYPE_DATETIME, nullable);
    I18N.getInstance().getCurrentLocaleListenable().addListener(localeListener);
  }

  public ETextFieldDate(Date value) {
    this(value, false);
  }

  /**
   * Creates a textfield for the given value and processes it's inputvalues as numbers
   *
   * @param value Date
   */
  public ETextFieldDate(Date value, boolean nullable) {
    super(ETextField.INPUTTYPE_NUMERIC, nullable);
    I18N.getInstance().getCurrentLocaleListenable().addListener(localeListener);
    setValue(value);
  }

  public SimpleDateFormat getSimpleDateFormat() {
    return simpleDateFormat;
  }

  private String formatToString() {
    // A null value gives null text.
    return value == null ? null : simpleDateFormat.format(value);
  }

  public void setValue(Date value) {
    this.value = value;
    String dateString = formatToString();
    setText(dateString);
  }

  public Date getValue() throws ParseException, TristateValueException {
    final String strValue = getText();
    Date currentValue = null;
    try {
      // Null or blank text gives null instead of a parse error. In tristate the text "?" fails to
      // parse, and that failure is reported as a TristateValueException.
      currentValue = (strValue == null || strValue.isBlank()) ? null : simpleDateFormat.parse(strValue);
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
}
