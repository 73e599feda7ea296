/*
 * Connects an on-screen keyboard to the dialog's focusable text component. Each touched key
 * becomes a new text, which is checked against the validator and then written into the component;
 * the component's document listener re-validates every change and reports it to documentChanged.
 * Accepting the dialog runs a whole-value validation, and an invalid value keeps the dialog open.
 * The minus and decimal separator keys follow the number validator, so setValidator and
 * setKeyboard both refresh them, in either order.
 */
package de.melvelor.touch.dialog;

import de.melvelor.touch.keyboard.KeyboardPanel;
import de.melvelor.touch.utils.INumberValidator;
import de.melvelor.touch.utils.Validation;
import de.melvelor.touch.utils.Validator;

import java.awt.Component;
import java.awt.Frame;
import java.text.DecimalFormatSymbols;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Dialog whose input is typed on an on-screen keyboard shown below its content. The keys edit the
 * focusable component of the dialog. A validator checks every keystroke (a keystroke that makes
 * the text invalid is refused when the validator blocks invalid states) and the whole value when
 * the input is accepted; its results are handed to {@link #documentChanged(Validation)}.
 */
public abstract class AbstractKeyboardDialog extends AbstractDialog {

	private static final long serialVersionUID = 1L;

	private Validator validator;
	private KeyboardPanel keyboard;
	private JTextComponent listenedComponent;

	/**
	 * Kept in a field because removal in setKeyboard needs the same instance that was added.
	 */
	private final KeyboardPanel.KeyboardListener keyboardListener = this::keyTouched;

	private final DocumentListener documentListener = new DocumentListener() {
		@Override
		public void insertUpdate(DocumentEvent e) {
			// Insertions and removals both re-check at character level, so one setText, which
			// removes and then inserts, can report twice.
			validateText(Validator.CHARACTER_VALIDATION_LEVEL);
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			validateText(Validator.CHARACTER_VALIDATION_LEVEL);
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
		}
	};

	protected AbstractKeyboardDialog(Frame owner, String title, int buttonMode) {
		super(owner, title, buttonMode);
	}

	public Validator getValidator() {
		return validator;
	}

	public void setValidator(Validator validator) {
		this.validator = validator;
		updateNumberKeys();
	}

	public KeyboardPanel getKeyboard() {
		return keyboard;
	}

	/**
	 * Shows the keyboard below the content, replacing the one shown before.
	 */
	public void setKeyboard(KeyboardPanel keyboard) {
		// The old keyboard stops notifying this dialog, so only the keyboard that is shown edits
		// the text.
		if (this.keyboard != null) {
			this.keyboard.removeKeyboardListener(keyboardListener);
		}
		this.keyboard = keyboard;
		if (keyboard != null) {
			keyboard.addKeyboardListener(keyboardListener);
		}
		// A null keyboard removes the one shown below the content.
		setBelowContent(keyboard);
		updateNumberKeys();
	}

	/**
	 * Disables the minus and decimal separator keys where the number validator forbids them.
	 */
	private void updateNumberKeys() {
		if (keyboard == null) {
			return;
		}
		// Built the same way as the separator key of KeyboardFactory's numeric keyboard, so this
		// name matches that key.
		String separator = String.valueOf(DecimalFormatSymbols.getInstance(keyboard.getKeyboardLocale())
				.getDecimalSeparator());
		boolean negative = true;
		// Without a number validator, or without any validator, both keys stay enabled.
		boolean decimal = true;
		if (validator instanceof INumberValidator) {
			negative = ((INumberValidator) validator).isNegativeAllowed();
			decimal = ((INumberValidator) validator).isDecimalPointAllowed();
		}
		// Keys are matched by name, so the "-" key of an alphanumeric keyboard is switched too.
		keyboard.setKeyEnabled("-", negative);
		keyboard.setKeyEnabled(separator, decimal);
	}

	@Override
	protected void enterCard(Component c) {
		super.enterCard(c);
		Component focus = getFocusableComponent();
		// Detaches from the previous text component first, so edits in a field of an earlier card
		// no longer trigger validation.
		if (listenedComponent != null) {
			listenedComponent.getDocument().removeDocumentListener(documentListener);
			listenedComponent = null;
		}
		if (focus instanceof JTextComponent) {
			listenedComponent = (JTextComponent) focus;
			listenedComponent.getDocument().addDocumentListener(documentListener);
			// Reports the current text at once, so documentChanged reflects the state of the newly
			// entered card.
			validateText(Validator.CHARACTER_VALIDATION_LEVEL);
		}
	}

	/**
	 * Applies a touched key to the focusable text component.
	 */
	protected void keyTouched(String key) {
		Component focus = getFocusableComponent();
		if (!(focus instanceof JTextComponent)) {
			return;
		}
		JTextComponent text = (JTextComponent) focus;
		String old = text.getText() == null ? "" : text.getText();
		// The selection bounds are ordered, so a backward selection behaves like a forward one.
		int start = Math.min(text.getSelectionStart(), text.getSelectionEnd());
		int end = Math.max(text.getSelectionStart(), text.getSelectionEnd());
		String newText;
		int caret;
		switch (key) {
		case KeyboardPanel.KEY_LEFT:
			// With no selection, the caret moves one to the left and stops at 0; with a selection,
			// it collapses to the selection start, e.g. a selection from 1 to 3 gives caret 1.
			text.setCaretPosition(Math.max(0, start - (start == end ? 1 : 0)));
			return;
		case KeyboardPanel.KEY_RIGHT:
			// The mirror of LEFT, clamped to the text length.
			text.setCaretPosition(Math.min(old.length(), end + (start == end ? 1 : 0)));
			return;
		case KeyboardPanel.KEY_CLEAR:
			newText = "";
			caret = 0;
			break;
		case KeyboardPanel.KEY_BACKSPACE:
			if (start != end) {
				// A selection is deleted as a whole, e.g. "12345" with 1 to 3 selected becomes
				// "145" with the caret at 1.
				newText = old.substring(0, start) + old.substring(end);
				caret = start;
			}
			else if (start > 0) {
				// Deletes the character before the caret: "123" with the caret at 2 becomes "13"
				// with the caret at 1; at position 0 nothing changes.
				newText = old.substring(0, start - 1) + old.substring(start);
				caret = start - 1;
			}
			else {
				return;
			}
			break;
		default:
			// ENTER and SPACE become their characters; every other key, including letters already
			// cased by the keyboard, is inserted as it is and replaces any selection. Example:
			// "123" with 1 to 2 selected and "9" typed gives "193" with the caret at 2.
			String typed = KeyboardPanel.KEY_ENTER.equals(key) ? "\n" : KeyboardPanel.KEY_SPACE.equals(key) ? " " : key;
			newText = old.substring(0, start) + typed + old.substring(end);
			caret = start + typed.length();
			break;
		}
		// Only blocking validators refuse a keystroke; with other validators the text changes and
		// is reported through the document listener.
		if (validator != null && validator.blockInvalidState()) {
			Validation v = validator.doValidation(newText, Validator.CHARACTER_VALIDATION_LEVEL);
			// An empty result is never refused, so CLEAR and deleting the last character always
			// work.
			if (!v.isValid() && !newText.isEmpty()) {
				// the keystroke is refused; the reason is shown
				documentChanged(v);
				return;
			}
		}
		Document document = text.getDocument();
		if (document != null) {
			// Writing the text fires the document listener, which validates the new text.
			text.setText(newText);
			// Clamped in case the component holds a different text from the one it was given.
			text.setCaretPosition(Math.min(caret, text.getText().length()));
		}
	}

	private Validation validateText(int level) {
		Validation v = null;
		// Without a validator or a listened text component, documentChanged receives null.
		if (validator != null && listenedComponent != null) {
			v = validator.doValidation(listenedComponent.getText(), level);
		}
		documentChanged(v);
		return v;
	}

	/**
	 * The input is accepted only if the whole value is valid.
	 */
	@Override
	protected void close(ResultCode code) {
		// Only accepting is checked, so discarding always closes; without a validator, or with a
		// focusable component that is not a text component, acceptance is not checked.
		if (code.isAcceptDataCode() && validator != null && getFocusableComponent() instanceof JTextComponent) {
			Validation v = validator.doValidation(((JTextComponent) getFocusableComponent()).getText(),
					Validator.VALUE_VALIDATION_LEVEL);
			if (!v.isValid()) {
				documentChanged(v);
				// The dialog stays open, and the reason goes to documentChanged.
				return;
			}
		}
		super.close(code);
	}

	/**
	 * Called with the validation of the text after every change; null when nothing is validated.
	 */
	protected abstract void documentChanged(Validation v);
}
