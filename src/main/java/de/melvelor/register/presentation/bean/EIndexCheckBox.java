/*
 * Check box carrying a fixed int index set at construction, so a shared listener can read through
 * getIndex which entry the event came from.
 */
package de.melvelor.register.presentation.bean;

import de.melvelor.touch.ECheckBox;

/**
 * Check box that knows the index of the entry it stands for, so one action listener can serve a
 * row of check boxes.
 */
public class EIndexCheckBox extends ECheckBox {

	private static final long serialVersionUID = 1L;

	private final int index;

	public EIndexCheckBox(int index) {
		super();
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
