/*
 * Builds key layouts as rows of key names and hands them to KeyboardPanel. The factory is a
 * stateless singleton, and each call creates a new panel.
 */
package de.melvelor.touch.keyboard;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Creates the on-screen keyboards: numeric, alphanumeric and extended alphanumeric (with line
 * breaks). The decimal separator of the numeric keyboard follows the locale, and the German
 * keyboards have the umlauts and a QWERTZ layout.
 */
public class KeyboardFactory {

	private static final KeyboardFactory INSTANCE = new KeyboardFactory();

	private KeyboardFactory() {
	}

	public static KeyboardFactory getInstance() {
		return INSTANCE;
	}

	public KeyboardPanel getNumericKeyboard(Locale locale) {
		// The separator key's name is the locale's decimal separator, which AbstractKeyboardDialog
		// looks up again to enable or disable that key.
		String separator = String.valueOf(DecimalFormatSymbols.getInstance(locale).getDecimalSeparator());
		// With the wide backspace and clear keys, each of the first three rows spans 5 grid
		// columns; the last row spans 3.
		String[][] rows = {
				{ "7", "8", "9", KeyboardPanel.KEY_BACKSPACE },
				{ "4", "5", "6", KeyboardPanel.KEY_CLEAR },
				{ "1", "2", "3", KeyboardPanel.KEY_LEFT, KeyboardPanel.KEY_RIGHT },
				{ "-", "0", separator } };
		return new KeyboardPanel(rows, locale);
	}

	public KeyboardPanel getAlphaNumericKeyboard(Locale locale) {
		return new KeyboardPanel(alphaNumericRows(locale, false), locale);
	}

	public KeyboardPanel getExtendedAlphaNumericKeyboard(Locale locale) {
		return new KeyboardPanel(alphaNumericRows(locale, true), locale);
	}

	private static String[][] alphaNumericRows(Locale locale, boolean withEnter) {
		// Compares only the language, so every German locale, whatever its country, gets the
		// German keys.
		boolean german = Locale.GERMAN.getLanguage().equals(locale.getLanguage());
		String[] digits = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "-", KeyboardPanel.KEY_BACKSPACE };
		String[] first = german
				? new String[] { "q", "w", "e", "r", "t", "z", "u", "i", "o", "p", "\u00fc", KeyboardPanel.KEY_CLEAR }
				: new String[] { "q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "/", KeyboardPanel.KEY_CLEAR };
		String[] second = german
				? new String[] { "a", "s", "d", "f", "g", "h", "j", "k", "l", "\u00f6", "\u00e4", "+" }
				: new String[] { "a", "s", "d", "f", "g", "h", "j", "k", "l", ";", "'", "+" };
		// The German layout swaps the y and z keys compared with the other layout.
		String[] third = german
				? new String[] { KeyboardPanel.KEY_SHIFT, "y", "x", "c", "v", "b", "n", "m", ",", ".", "_" }
				: new String[] { KeyboardPanel.KEY_SHIFT, "z", "x", "c", "v", "b", "n", "m", ",", ".", "_" };
		// Grid widths with the wide keys: the digit row and the first letter row span 13 columns,
		// the second and third rows 12, and the bottom row 7, or 9 with the wide enter key.
		String[] fourth = withEnter
				? new String[] { KeyboardPanel.KEY_LEFT, KeyboardPanel.KEY_SPACE, ":", "#", "@", KeyboardPanel.KEY_ENTER,
						KeyboardPanel.KEY_RIGHT }
				: new String[] { KeyboardPanel.KEY_LEFT, KeyboardPanel.KEY_SPACE, ":", "#", "@", KeyboardPanel.KEY_RIGHT };
		return new String[][] { digits, first, second, third, fourth };
	}
}
