/*
 * Publishes the combo box's selected index as the enumeration value on each action event, after
 * clearing the tristate flag.
 */
package de.melvelor.uibuilder.uibuild.touch;

import de.melvelor.touch.EComboBox;

final class EnumerationInputHandler extends AbstractValueInputHandler<Integer> {
	private final EComboBox comboBox;

	EnumerationInputHandler(final EComboBox comboBox) {
		super();
		this.comboBox = comboBox;
		this.comboBox.addActionListener(this);
	}

	@Override
	protected Integer getValueFromJComponent() {
		comboBox.setTristate(false);
		return comboBox.getSelectedIndex();
	}
}
