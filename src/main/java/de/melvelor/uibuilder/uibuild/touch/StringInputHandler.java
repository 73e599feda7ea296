/*
 * Supplies the text of a text field as an input value. It registers itself as the field's action
 * listener, and every read clears the field's tristate flag first.
 */
package de.melvelor.uibuilder.uibuild.touch;

import de.melvelor.touch.ETextField;
import de.melvelor.touch.Tristateable;

final class StringInputHandler extends AbstractValueInputHandler<String> {

	private final ETextField textField;

	StringInputHandler(final ETextField textField) {
		this.textField = textField;
		this.textField.addActionListener(this);
	}

	@Override
	protected String getValueFromJComponent() {
		((Tristateable) this.textField).setTristate(false);
		return this.textField.getText();
	}

}
