/*
 * Every constructor runs the touch text field setup first and then initDesktop, so the desktop
 * settings replace whatever the superclass set for the touch model and the client property.
 */
package de.melvelor.desktop;

import de.melvelor.touch.ETextField;

/**
 * Text field of the desktop screens: a touch text field whose text is typed in place with the
 * keyboard of the computer instead of in the keyboard dialog.
 */
public class ESTextField extends ETextField {

	private static final long serialVersionUID = 1L;

	public ESTextField() {
		super();
		initDesktop();
	}

	public ESTextField(int inputType) {
		super(inputType);
		initDesktop();
	}

	public ESTextField(String text, int inputType) {
		super(text, inputType);
		initDesktop();
	}

	private void initDesktop() {
		// Without a touch model no keyboard dialog opens.
		setTouchModel(null);
		// Sets the client property keyboard.control to TRUE, which other components can read back
		// with getClientProperty.
		putClientProperty("keyboard.control", Boolean.TRUE);
	}
}
