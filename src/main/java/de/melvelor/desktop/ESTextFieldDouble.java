package de.melvelor.desktop;

import de.melvelor.touch.ETextFieldDouble;

/**
 * Number field of the desktop screens: a touch number field whose value is typed in place with the
 * keyboard of the computer instead of in the keyboard dialog.
 */
public class ESTextFieldDouble extends ETextFieldDouble {

	private static final long serialVersionUID = 1L;

	public ESTextFieldDouble() {
		super();
		initDesktop();
	}

	public ESTextFieldDouble(double value) {
		super(value);
		initDesktop();
	}

	public ESTextFieldDouble(int fractionDigits) {
		super(fractionDigits);
		initDesktop();
	}

	private void initDesktop() {
		// Without a touch model no keyboard dialog opens.
		setTouchModel(null);
		putClientProperty("keyboard.control", Boolean.TRUE);
	}
}
