/*
 * Gives the desktop screens their own check box type, which adds nothing to the touch check box
 * and passes both constructors through unchanged.
 */
package de.melvelor.desktop;

import de.melvelor.touch.ECheckBox;

/**
 * Check box of the desktop screens: the touch check box.
 */
public class ESCheckBox extends ECheckBox {

	private static final long serialVersionUID = 1L;

	public ESCheckBox() {
		super();
	}

	public ESCheckBox(String text) {
		super(text);
	}
}
