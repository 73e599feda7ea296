package de.melvelor.touch;

import de.melvelor.touch.utils.Validator;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Touch text field. Editing is done in a keyboard dialog, a separate ButtonModel tracks press and
 * focus state, and the input type must be one of the four INPUTTYPE constants.
 */
public class ETextField extends JTextField implements Tristateable, IEntryField {
  private static final long serialVersionUID = 1L;
  private static final String uiClassID = "ETextFieldUI";
  private boolean isKeyboardIconEnabled = false;

  /** Inputtype for melvelor-Keyboards: AlphaNumeric - can be changed by keyboard */
  public static final int INPUTTYPE_ALPHANUMERIC = 0;
  /** Inputtype for melvelor-Keyboards: Alpha - only characters allowed */
  public static final int INPUTTYPE_ALPHA = 1;
  /** Inputtype for melvelor-Keyboards: numeric - only numbers allowed */
  public static final int INPUTTYPE_NUMERIC = 2;
  /** Inputtype for melvelor-Keyboards: DateTime - only date or time format allowed */
  public static final int INPUTTYPE_DATETIME = 3;

  public static final String PROPERTY_INPUTTYPE = "inputType";
  public static final String PROPERTY_PASSWORD = "passwordField";
  public static final String PROPERTY_FIXEDPASSWORDFIELD = "fixedPasswordField";

  private int inputType;
  private final boolean nullable;
  private String inputTitle;
  private String hintText;
  private boolean isPasswordField = false;

  private ButtonModel touchModel;
  private boolean isTristate;

  private boolean isEditingByDialog = false;
  private Validator validator;

  static {
    // maps the uiClassID (="ETextFieldUI") to the implementation class
    UIManager.getDefaults().put(uiClassID, ETextFieldUI.class);
  }

  /** Erzeugt ein Textfeld mit INPUTTYPE_ALPHANUMERIC ohne Initialtext */
  public ETextField() {
    this("", INPUTTYPE_ALPHANUMERIC);
  }

  /** Erzeugt ein ETextField mit dem entsprechenden InputType */
  public ETextField(int inputType) {
    this("", inputType);
  }

  /** Erzeugt ein ETextField mit dem entsprechenden InputType ohne Initialtext */
  public ETextField(int inputType, boolean nullable) {
    this("", inputType, nullable);
  }

  /**
   * Erzeugt ein ETextField mit dem entsprechenden InputType und dem
   * übergebenen Text.
   * <p>
   *
   * @param inputType Inputtype mit dem das Textfeld geladen werden soll
   *
   * @param text Text der nach dem Aufruf zur Anzeige kommen soll
   */
  public ETextField(String text, int inputType) {
    this(text, inputType, true);
  }

  /**
   * Erzeugt ein ETextField mit dem entsprechenden InputType und dem
   * übergebenen Text.
   * <p>
   *
   * @param inputType Inputtype mit dem das Textfeld geladen werden soll
   *
   * @param text Text der nach dem Aufruf zur Anzeige kommen soll
   */
  public ETextField(String text, int inputType, boolean nullable) {
    // The field is 10 columns wide. setInputType rejects any value other than the INPUTTYPE
    // constants.
    super(text, 10);
    setInputType(inputType);
    this.nullable = nullable;
  }

  @Override
  public String getUIClassID() {
    return uiClassID;
  }

  /**
   * Override J(Text)Componente.updateUI, to create own touch model and ETextFieldUI
   * instances
   */
  @Override
  public void updateUI() {
    // JTextField's constructor calls this before this class's field initializers run. touchModel
    // must therefore keep no initializer, or it would be reset. Listeners on an old model are not
    // carried over.
    touchModel = new DefaultButtonModel();
    final ETextFieldUI eTextFieldUI = (ETextFieldUI) ETextFieldUI.createUI(this);
    setUI(eTextFieldUI);
  }

  @Override
  public ButtonModel getTouchModel() {
    return touchModel;
  }

  @Override
  public void setTouchModel(final ButtonModel model) {
    final ButtonModel oldModel = getTouchModel();
    // The event fires before the field changes, so listeners that call getTouchModel still see the
    // old model.
    firePropertyChange("touchModel", oldModel, model);
    touchModel = model;
  }

  @Override
  public void setText(String t) {
    // Only while a dialog edit is pending: a null or changed text clears the flag and fires one
    // action event per commit. Unchanged text leaves the flag set.
    String oldText = getText();
    super.setText(t);
    if (isEditingByDialog()) {
      if (t == null) {
        setEditingByDialog(false);
        fireActionPerformed();
      }
      else if ((oldText == null) || !t.equals(oldText)) {
        setEditingByDialog(false);
        fireActionPerformed();
      }
    }
  }

  @Override
  public boolean isEditingByDialog() {
    return isEditingByDialog;
  }

  @Override
  public void setEditingByDialog(boolean isEditingByDialog) {
    this.isEditingByDialog = isEditingByDialog;
  }

  public boolean isKeyboardIconEnabled() {
    return isKeyboardIconEnabled;
  }

  public void setKeyboardIconEnabled(boolean isKeyboardIconEnabled) {
    final boolean oldValue = this.isKeyboardIconEnabled;
    this.isKeyboardIconEnabled = isKeyboardIconEnabled;
    firePropertyChange("keyboardIcon", oldValue, isKeyboardIconEnabled);
  }

  @Override
  public boolean isTristate() {
    return isTristate;
  }

  @Override
  public void setTristate(final boolean isTristate) {
    // Entering tristate shows "?". Leaving it does not restore the earlier text.
    if (this.isTristate != isTristate) {
      this.isTristate = isTristate;
      if (this.isTristate) {
        setText("?");
      }
    }
  }

  public boolean isNullable() {
    return nullable;
  }

  /**
   * @return inputType int that represents type of values this textfield should process: See: INPUTTYPE_*
   */
  public int getInputType() {
    return inputType;
  }

  /**
   * sets inputType int that represents type of values this textfield should process: Use the inputtype-fields of this
   * class for this
   *
   * @param inputType int inputtype, must be one of the INPUTTYPE constants
   */
  public void setInputType(final int inputType) {
    if (inputType != INPUTTYPE_ALPHA && inputType != INPUTTYPE_ALPHANUMERIC && inputType != INPUTTYPE_NUMERIC &&
        inputType != INPUTTYPE_DATETIME) {
      throw new IllegalArgumentException("Wrong inputType. Allowed values are INPUTTYPE_ALPHA, INPUTTYPE_NUMERIC, "
          + "INPUTTYPE_ALPHANUMERIC, INPUTTYPE_DATETIME");
    }
    final int oldInputType = this.inputType;
    this.inputType = inputType;
    firePropertyChange(PROPERTY_INPUTTYPE, oldInputType, inputType);
  }

  @Override
  public String getHintText() {
    return hintText;
  }

  @Override
  public void setHintText(String hintText) {
    final String oldHintText = this.hintText;
    this.hintText = hintText;
    firePropertyChange("hintText", oldHintText, hintText);
  }

  @Override
  public String getInputTitle() {
    return inputTitle;
  }

  @Override
  public void setInputTitle(String inputTitle) {
    final String oldInputTitle = this.inputTitle;
    this.inputTitle = inputTitle;
    firePropertyChange("inputTitle", oldInputTitle, inputTitle);
  }

  public boolean isPasswordField() {
    return isPasswordField;
  }

  public void setPasswordField(boolean isPasswordField) {
    // Setting the flag, to true or false, always forces numeric input. The client property mirrors
    // the flag for the UI.
    setInputType(INPUTTYPE_NUMERIC);
    final boolean oldIsPasswordField = this.isPasswordField;
    this.isPasswordField = isPasswordField;
    putClientProperty(PROPERTY_PASSWORD, isPasswordField);
    firePropertyChange(PROPERTY_PASSWORD, oldIsPasswordField, isPasswordField);
  }

  @Override
  public boolean hasFocus() {
    final boolean hasFocus = super.hasFocus();
    // Counts as focused only while the "keyboard.control" client property is Boolean.TRUE,
    // compared by reference; real keyboard focus alone is not enough.
    return hasFocus && getClientProperty("keyboard.control") == Boolean.TRUE;
  }

  @Override
  protected void paintComponent(final Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    if (TouchConstants.isAntialiasingOn) {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }
    else {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }
    super.paintComponent(g2);
  }

  public boolean hasValidator() {
    return validator != null;
  }

  public Validator getValidator() {
    return validator;
  }

  public void setValidator(Validator validator) {
    this.validator = validator;
  }
}
