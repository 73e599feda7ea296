/*
 * ERadioButton subclass built through the no-argument ERadioButton constructor, carrying a fixed
 * int index that listeners read through getIndex.
 */
package de.melvelor.register.presentation.util;

import de.melvelor.touch.ERadioButton;

/**
 * Radio button that knows the index of the entry it stands for, so one action listener can serve
 * a row of radio buttons.
 */
public class EIndexRadioButton extends ERadioButton {

	private static final long serialVersionUID = 1L;

	private final int index;

	public EIndexRadioButton(int index) {
		super();
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
