/*
 * Maps a check box onto a two-valued enumeration and publishes index 1 when it is selected and 0
 * when it is not.
 */
package de.melvelor.uibuilder.uibuild.touch;

import de.melvelor.touch.ECheckBox;

final class EnumerationAsBooleanInputHandler extends AbstractValueInputHandler<Integer> {
	private final ECheckBox checkBox;
	/**
	 * These values must agree with EnumerationAsBooleanOutputHandler, which treats 1 as selected.
	 */
	private static final int BOOLEAN_FALSE = 0;
	private static final int BOOLEAN_TRUE = 1;

	public EnumerationAsBooleanInputHandler(final ECheckBox checkBox) {
		super();
		this.checkBox = checkBox;
		this.checkBox.addActionListener(this);
	}

	@Override
	protected Integer getValueFromJComponent() {
		checkBox.setTristate(false);
		return checkBox.isSelected() ? BOOLEAN_TRUE : BOOLEAN_FALSE;
	}
}
