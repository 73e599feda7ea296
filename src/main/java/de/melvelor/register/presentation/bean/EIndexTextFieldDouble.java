/*
 * Double text field carrying a fixed entry index: the digit count goes to the ETextFieldDouble
 * superclass, and the index is only stored for getIndex.
 */
package de.melvelor.register.presentation.bean;

import de.melvelor.touch.ETextFieldDouble;

/**
 * Number field that knows the index of the entry it stands for, so one action listener can serve
 * a row of fields.
 */
public class EIndexTextFieldDouble extends ETextFieldDouble {

	private static final long serialVersionUID = 1L;

	private final int index;

	/**
	 * @param fractionDigits number of digits shown after the decimal point
	 * @param index the index of the entry
	 */
	public EIndexTextFieldDouble(int fractionDigits, int index) {
		super(fractionDigits);
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
