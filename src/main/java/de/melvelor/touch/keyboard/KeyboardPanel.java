/*
 * Lays out key buttons on a grid bag, one grid row per row of names, and forwards each touch to
 * its listeners as a function key name or a typed character. Each button keeps its key as its
 * name, so the shift state can relabel the letter keys and set the case of what they type, and
 * setKeyEnabled finds keys by the same name. Editing the text is left entirely to the listeners.
 */
package de.melvelor.touch.keyboard;

import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.IconNames;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * On-screen keyboard: rows of key buttons. A key either types its text or is one of the function
 * keys (KEY_*). The keyboard does not edit by itself; it tells its listeners which key was touched.
 * The shift key switches the letters between lower and upper case.
 */
public class KeyboardPanel extends EPanel {

	private static final long serialVersionUID = 1L;

	/** Deletes the character before the caret. */
	public static final String KEY_BACKSPACE = "BACKSPACE";
	/** Deletes the whole text. */
	public static final String KEY_CLEAR = "CLEAR";
	/** Moves the caret left. */
	public static final String KEY_LEFT = "LEFT";
	/** Moves the caret right. */
	public static final String KEY_RIGHT = "RIGHT";
	/** Switches between lower and upper case. */
	public static final String KEY_SHIFT = "SHIFT";
	/** Types a line break. */
	public static final String KEY_ENTER = "ENTER";
	/** Types a space. */
	public static final String KEY_SPACE = "SPACE";

	/** Width in key units of the wide keys. */
	private static final int WIDE = 2;

	/** Told about every touched key. */
	public interface KeyboardListener {
		/**
		 * @param key the text the key types, or one of the KEY_* function keys
		 */
		void keyTouched(String key);
	}

	private final Locale locale;
	/**
	 * A copy-on-write list, so a listener may add or remove listeners while being notified without
	 * disturbing the loop.
	 */
	private final List<KeyboardListener> listeners = new CopyOnWriteArrayList<>();
	/**
	 * Keys of exactly one letter; only these change case with shift.
	 */
	private final List<EButton> letterKeys = new ArrayList<>();
	private final List<EButton> allKeys = new ArrayList<>();
	/**
	 * A toggle: shift stays on until it is touched again.
	 */
	private boolean upperCase = false;

	/**
	 * @param rows the keys row by row; each entry is the text of a key or a KEY_* function key
	 * @param locale the locale the keys are made for
	 */
	public KeyboardPanel(String[][] rows, Locale locale) {
		super(new GridBagLayout());
		this.locale = locale;
		setOpaque(false);
		GridBagConstraints c = new GridBagConstraints();
		// The insets and fill are the same for every key; gridx, gridy and gridwidth are set per
		// key below.
		c.insets = new Insets(2, 2, 2, 2);
		c.fill = GridBagConstraints.BOTH;
		for (int row = 0; row < rows.length; row++) {
			int column = 0;
			for (String key : rows[row]) {
				EButton button = createKey(key);
				c.gridx = column;
				c.gridy = row;
				// Wide keys span two cells and push the following keys to the right, e.g. the row
				// 7, 8, 9, BACKSPACE puts the keys in columns 0, 1, 2 and 3 to 4.
				c.gridwidth = isWide(key) ? WIDE : 1;
				add(button, c);
				column += c.gridwidth;
			}
		}
	}

	private static boolean isWide(String key) {
		return KEY_BACKSPACE.equals(key) || KEY_CLEAR.equals(key) || KEY_SHIFT.equals(key) || KEY_ENTER.equals(key)
				|| KEY_SPACE.equals(key);
	}

	private EButton createKey(final String key) {
		EButton button = new EButton(null, IconNames.KEY_BUT_SHAPE);
		// The name keeps the key as given; setUpperCase and setKeyEnabled rely on it.
		button.setName(key);
		button.setText(getLabel(key));
		// Not focusable, so touching a key leaves the focus in the edited component.
		button.setFocusable(false);
		button.addActionListener(e -> touched(key));
		// Only single-character letter keys count, so function keys such as SHIFT are excluded
		// even though their names are made of letters.
		if (key.length() == 1 && Character.isLetter(key.charAt(0))) {
			letterKeys.add(button);
		}
		allKeys.add(button);
		return button;
	}

	private static String getLabel(String key) {
		// Function keys get a symbol as their label, and every other key shows its own text.
		switch (key) {
		case KEY_BACKSPACE:
			return "\u2190";
		case KEY_CLEAR:
			return "C";
		case KEY_LEFT:
			return "<";
		case KEY_RIGHT:
			return ">";
		case KEY_SHIFT:
			return "\u21e7";
		case KEY_ENTER:
			return "\u21b5";
		case KEY_SPACE:
			// The space key shows a blank label.
			return " ";
		default:
			return key;
		}
	}

	private void touched(String key) {
		// Shift only toggles the case and is never sent to the listeners.
		if (KEY_SHIFT.equals(key)) {
			setUpperCase(!upperCase);
			return;
		}
		String typed = key;
		// Function keys and non-letter keys such as digits are passed on unchanged.
		if (key.length() == 1 && Character.isLetter(key.charAt(0))) {
			// Uses the keyboard's locale for the case mapping.
			typed = upperCase ? key.toUpperCase(locale) : key.toLowerCase(locale);
		}
		for (KeyboardListener listener : listeners) {
			listener.keyTouched(typed);
		}
	}

	public boolean isUpperCase() {
		return upperCase;
	}

	public void setUpperCase(boolean upperCase) {
		this.upperCase = upperCase;
		for (EButton button : letterKeys) {
			String key = button.getName();
			// Relabels from the stored name, so the label follows the shift state while the name
			// stays as it was built.
			button.setText(upperCase ? key.toUpperCase(locale) : key.toLowerCase(locale));
		}
	}

	/**
	 * Enables or disables the key that types the given text, e.g. the minus sign of a number that
	 * may not be negative.
	 */
	public void setKeyEnabled(String key, boolean enabled) {
		// Every key with that name is switched, so duplicate keys change together; a name that is
		// not present changes nothing.
		for (EButton button : allKeys) {
			if (key.equals(button.getName())) {
				button.setEnabled(enabled);
			}
		}
	}

	public Locale getKeyboardLocale() {
		return locale;
	}

	public void addKeyboardListener(KeyboardListener listener) {
		listeners.add(listener);
	}

	public void removeKeyboardListener(KeyboardListener listener) {
		listeners.remove(listener);
	}
}
