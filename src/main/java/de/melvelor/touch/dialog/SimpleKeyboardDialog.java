/*
 * Builds a modal dialog that edits one text value through an on-screen keyboard. The object passed
 * in decides three things: the entry component (a seven-row text area for an ETextArea, otherwise
 * an ETextField), the validator (by number class, the field's own validator, or its input type),
 * and the keyboard layout (numeric, alphanumeric or extended). The constructor and
 * recreateContentArea both build the "main" card through initDialog, which holds the hint label,
 * the validation icon and message, and the input area with the field and the OK button. Validation
 * results arrive through documentChanged and refresh the icon and message, which are hidden for
 * password input.
 */
package de.melvelor.touch.dialog;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.IconCache;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextArea;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.ETextFieldDate;
import de.melvelor.touch.ETextFieldDoubleNullable;
import de.melvelor.touch.IEntryField;
import de.melvelor.touch.TouchFieldCaret;
import de.melvelor.touch.keyboard.KeyboardFactory;
import de.melvelor.touch.keyboard.KeyboardPanel;
import de.melvelor.touch.scroll.EScrollPane;
import de.melvelor.touch.utils.DateTimeValidator;
import de.melvelor.touch.utils.INumberRange;
import de.melvelor.touch.utils.NumberRangeValidator;
import de.melvelor.touch.utils.NumberValidator;
import de.melvelor.touch.utils.Validation;
import de.melvelor.touch.utils.Validator;

import java.awt.Component;
import java.awt.Frame;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

/**
 * Einfacher Dialog, welcher den Benutzer auffordert einen Text (String) einzugeben. 
 * Die Texteingabe erfolgt über eine virtuelle Tastatur. 
 * Optional darf eine Überschrift und ein weiterer Hinweistext (oberhalb des Eingabefeldes) angegeben werden.
 */
public class SimpleKeyboardDialog extends AbstractKeyboardDialog 
{

	private static final long serialVersionUID = 4745843758073139835L;
	
	/** Name der Komponente für das Eingabefeld */
	public static final String TEXTCOMPONENT_NAME = "TextComponent";
	
	/** Hinweis, welcher oberhalb der Eingabe angezeigt wird */
	private ELabel hintLabel;
	/** Eintragunsfeld für die Eingabe */
	private JTextComponent textComponent;
	
	/** Informatives Label zum Anzeigen einer Info im Falle einer Fehleingabe */
	private ELabel labelValidationInfo;
	/** Informatives Label zum Anzeigen einer farblichen Info (Fehler, OK, ...) */
	private ELabel labelValidationIcon;
	
	/**
	 * Order matters here: textComponent must exist before initDialog, because initDialog places
	 * getTextComponent() into the input area; validator and keyboard are set first from the same
	 * value.
	 */
	public SimpleKeyboardDialog(Frame owner, String title, String hintText, Object value) {
		super(owner, title, 1);

		textComponent = createTextComponent(value);
		
		setValidator(createValidator(value));
		
		setKeyboard(createKeyboard(Locale.getDefault(), value));
		
		initDialog(hintText);
	}

	/**
	 * hintLabel exists only if initDialog last received a non-null hint, so without one this call
	 * does nothing.
	 */
	public void setHintText(String hintText)
	{
		if(hintLabel != null)
			hintLabel.setText(hintText);
	}
	
	/**
	 * Only swaps the field reference; the new component becomes visible once initDialog adds it,
	 * as recreateContentArea does right afterwards.
	 */
	private void updateTextComponent(Object value)
	{
		textComponent = createTextComponent(value);
	}
	
	/**
	 * Legt fest, ob die Komponente zur Passwort Eingabe verwendet werden soll.
	 *
	 * @param usePassword True wenn eine Passworteingabe verwendet wird, false für eine normale Eingabe.
	 */
	public void setUsePasswordInput(boolean usePassword)
	{
		// Only an ETextField supports password mode; for a text area the flag is ignored.
		if(textComponent instanceof ETextField)
			((ETextField) textComponent).setPasswordField(usePassword); 
	}
	
	/**
	 * Erfragt, ob die Komponente zum Anzeigen einer verdeckten Passworteingabe verwendet wird.
	 *
	 * @return True wenn eine Passworteingabe verwendet wird, false für eine normale Eingabe.
	*/
	private boolean isPasswordInput()
	{
		if(textComponent instanceof ETextField)
			return ((ETextField) textComponent).isPasswordField(); 
		
		return false;
	}
	
	public void updateKeyboard(Object value) {
		setKeyboard(createKeyboard(Locale.getDefault(), value));
	}
	
	/**
	 * Checks run in order: a Number gives the numeric keyboard; a String containing a line break,
	 * e.g. "a\nb", gives the extended keyboard, while "abc" gives the alphanumeric one; an
	 * ETextField is numeric only for INPUTTYPE_NUMERIC; anything unmatched, including null, falls
	 * back to the extended keyboard.
	 */
	protected KeyboardPanel createKeyboard(Locale locale, Object value) {
		KeyboardFactory factory = KeyboardFactory.getInstance();
		KeyboardPanel kp;
		if ( value instanceof Number )
			kp = factory.getNumericKeyboard(locale);
		else if ( value instanceof String ) {
			String s = (String) value;
			if ( s.indexOf('\n') >= 0 )
				kp = factory.getExtendedAlphaNumericKeyboard(locale);
			else
				kp = factory.getAlphaNumericKeyboard(locale);
		}
		else if(value instanceof ETextField)
		{
			switch(((ETextField) value).getInputType())
			{
				case ETextField.INPUTTYPE_NUMERIC:
					kp = factory.getNumericKeyboard(locale);
					break;
				default:
					kp = factory.getAlphaNumericKeyboard(locale);
					break;
			}
		}
		else if ( value instanceof JTextField )
			kp = factory.getAlphaNumericKeyboard(locale);
		else if ( value instanceof JTextArea )
			kp = factory.getExtendedAlphaNumericKeyboard(locale);
		else 
			kp = factory.getExtendedAlphaNumericKeyboard(locale);
		return kp;
	}
	
	/**
	 * The text area width is capped at 60 columns: a source with 80 columns gives 7 x 60, one with
	 * 40 gives 7 x 40, and 0 columns gives 7 x 60. Only the password flag is copied from a source
	 * ETextField; the text itself is set later through setText.
	 */
	protected JTextComponent createTextComponent(Object value) {
		JTextComponent tc;
		if ( value instanceof ETextArea ) {
			ETextArea textArea = (ETextArea) value;
			if(textArea.getColumns() > 0)
				tc = new ETextArea(7, Math.min(60, textArea.getColumns()));
			else
				tc = new ETextArea(7, 60);
		}
		else {
			ETextField tf = new ETextField();
			
			if(value instanceof ETextField)
				tf.setPasswordField(((ETextField) value).isPasswordField());
			
			tc = tf;
		}
		// The default caret is replaced by a TouchFieldCaret that keeps its blink rate.
		Caret touchFieldCaret = new TouchFieldCaret();
		touchFieldCaret.setBlinkRate(tc.getCaret().getBlinkRate());
		tc.setCaret(touchFieldCaret);
		tc.setEditable(true);
		((IEntryField)tc).setTouchModel(null);
		// The fixed name lets other code find the entry field by TEXTCOMPONENT_NAME.
		tc.setName(TEXTCOMPONENT_NAME);
		return tc;
	}
	
	/**
	 * A field's own validator takes precedence over one derived from its input type. Returns null
	 * for strings, text areas and ETextFields whose input type is neither numeric nor date/time;
	 * only a non-null validator gets the current I18N texts.
	 */
	public Validator createValidator(Object value) {
		Validator validator = null;
		if ( value instanceof Number ) {
			validator = new NumberValidator(value.getClass());
		}
		else if(value instanceof ETextField)
		{
			ETextField textField = (ETextField) value;
			if( textField.hasValidator() )
				validator = textField.getValidator();
			else
			{
				// Validator erzeugen anhand des Typen...
				switch(textField.getInputType())
				{
					case ETextField.INPUTTYPE_NUMERIC:
						// A nullable-double field with an INumberRange gets a range validator
						// using its fraction digits and nullable flag; without a range only digits
						// and nullability are checked; other numeric fields get
						// NumberValidator(false).
						if(textField instanceof ETextFieldDoubleNullable)
						{
							ETextFieldDoubleNullable textFieldDouble = (ETextFieldDoubleNullable) textField;
							boolean isNullable = textFieldDouble.isNullable();
							if(textFieldDouble.getRange() instanceof INumberRange<?>)
								validator = new NumberRangeValidator((INumberRange<?>)textFieldDouble.getRange(), textFieldDouble.getFractionDigits(), isNullable);
							else
								validator = new NumberValidator(textFieldDouble.getFractionDigits(), isNullable);
						}
						else
							validator = new NumberValidator(false);
						break;
					case ETextField.INPUTTYPE_DATETIME:
						// Date fields are validated against their own SimpleDateFormat and
						// nullable flag; other date/time fields fall back to a plain
						// NumberValidator.
						if(textField instanceof ETextFieldDate)
						{
							ETextFieldDate textFieldDate = (ETextFieldDate) textField;
							validator = new DateTimeValidator(textFieldDate.getSimpleDateFormat(), textFieldDate.isNullable());
						}
						else
							validator = new NumberValidator();
						break;
					default:
						break;
				}
			}
		}
		else {
			validator = null;
		}
		if ( validator != null ) {
			validator.updateI18N(I18N.getInstance());
		}
		return validator;
	}

	protected JComponent createInputArea(JTextComponent textComponent) {
		// The field stretches in column 1, followed by a 12px gap and the OK button in column 3.
		EPanel inputArea = new EPanel( new FormLayout("p:g, 12px, p", "p") );
		CellConstraints cons = new CellConstraints();
		if ( textComponent instanceof JTextArea ) {
			// Text areas go into a scroll pane with no scrollbars; their border moves onto the
			// viewport so the frame is drawn around the pane instead of inside it.
			EScrollPane textPane = new EScrollPane(textComponent, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			textPane.setViewportBorder(textComponent.getBorder());
			textComponent.setOpaque(true);
			textComponent.setBorder(null);
			inputArea.add(textPane, cons.xy(1, 1));
		}
		else {
			inputArea.add(textComponent, cons.xy(1, 1));
		}
		
		EButton button = createOkButton(); 
		inputArea.add(button, cons.xy(3, 1));
		inputArea.setOpaque(false);
		return inputArea;
	}

	protected void initDialog(String hintText)
	{
		EPanel card = new EPanel();
		// Rows: hint in row 2 across columns 2 to 3, validation icon (26px column) and message in
		// row 4, input area in row 8 with a minimum height of 44px.
		card.setLayout( new FormLayout("20px, 26px, p:g, 20px", "0px, p, 5px, p, 0px, p, 0px, max(44px;p), 10px") );
		
		CellConstraints cons = new CellConstraints();
		
		if(hintText != null)
		{
			hintLabel = new ELabel(hintText);
			card.add( hintLabel, cons.xyw(2, 2, 2) );
		}
		
		labelValidationInfo = new ELabel();
		labelValidationIcon = new ELabel();
		card.add(labelValidationInfo, cons.xyw(3, 4, 1));
		card.add(labelValidationIcon, cons.xyw(2, 4, 1));
		// Starts with no message, which shows the valid-value icon, or hides both labels for
		// password input.
		updateValidationInfo(null);
		
		JComponent inputArea = createInputArea( getTextComponent());
		
		card.add( inputArea, cons.xyw(2, 8, 2) );
		card.setOpaque(false);

		addCard(card, "main");		
	}

	public void recreateContentArea(Object value, String hintText) {
		// Without removeAll the rebuilt card would be added next to the old one; the text
		// component must be replaced before initDialog embeds it.
		getContentArea().removeAll();
		updateTextComponent(value);
		initDialog(hintText);
	}

	public void setText(String str)
	{
		getTextComponent().setText(str);
	}

	public String getText()
	{
		return getTextComponent().getText();
	}

	protected JTextComponent getTextComponent() {
		return textComponent;
	}

	@Override
	protected void enterCard(Component c) {
		// Registers the entry field as the focus target before the base class enters the card.
		setFocusableComponent(getTextComponent());
		super.enterCard(c);
	}
	
	@Override
	protected void documentChanged(Validation v) {
		updateValidationInfo(v);
	}
	
	/**
	 * Icon choice: a non-empty message with an invalid result shows the invalid icon, a non-empty
	 * message otherwise shows the info icon, and an empty message shows the valid-value icon; e.g.
	 * v == null clears the text and shows the valid-value icon.
	 */
	private void updateValidationInfo(Validation v)
	{
		// Prüfen ob der Inhalt angezeigt werden soll oder nicht
		if(!isPasswordInput())
		{
			labelValidationInfo.setVisible(true);
			labelValidationIcon.setVisible(true);

			Icon iconInfo = IconCache.getIcon("/de/melvelor/touch/keybard_ValueInfo_en.png"); //$NON-NLS-1$
			Icon iconInvalid = IconCache.getIcon("/de/melvelor/touch/keybard_InvalidValue_en.png"); //$NON-NLS-1$
			Icon iconInvisible = IconCache.getIcon("/de/melvelor/touch/keybard_ValidValue_en.png"); //$NON-NLS-1$
			if(v != null)
			{
				labelValidationInfo.setText( v.getMessage() );
			}
			else
			{
				labelValidationInfo.setText("");
			}
	
			// Reads the label back, so a Validation whose message is null or empty counts as no
			// message.
			String text = labelValidationInfo.getText();
			
			if(text != null && !text.equals(""))
			{
				if((v != null) && (!v.isValid()))
					labelValidationIcon.setIcon(iconInvalid);
				else
					labelValidationIcon.setIcon(iconInfo);
			}
			else
			{
				labelValidationIcon.setIcon(iconInvisible);
			}
		}
		else	// Bestimmung, was bei einer Eingabe von Passwörtern angezeigt werden soll - NICHTS!
		{
			labelValidationInfo.setVisible(false);
			labelValidationIcon.setVisible(false);
		}
	}
}
