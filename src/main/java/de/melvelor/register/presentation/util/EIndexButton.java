/*
 * EButton subclass that passes its two icon names to EButton and stores a fixed int index for
 * listeners to read through getIndex.
 */
package de.melvelor.register.presentation.util;

import de.melvelor.touch.EButton;

/**
 * Button that knows the index of the entry it stands for, so one action listener can serve a row
 * of buttons.
 */
public class EIndexButton extends EButton {

	private static final long serialVersionUID = 1L;

	private final int index;

	public EIndexButton(int index, String foregroundIcon, String backgroundIcon) {
		super(foregroundIcon, backgroundIcon);
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
