/*
 * Writes a string into a text field, or marks the field as tristate when the value is null.
 */
package de.melvelor.uibuilder.uibuild.touch;

import de.melvelor.touch.ETextField;
import de.melvelor.touch.Tristateable;

final class StringOutputHandler extends AbstractTristateableOutputHandler<String> {

	StringOutputHandler(final Tristateable textField) {
		super(textField);
	}

	@Override
	protected void setValueToJComponent(final String value) {
		// The constructor accepts any Tristateable, but a non-null value casts it to ETextField,
		// so the object passed in must be one.
		if (value != null) {
			((ETextField) this.tristateable).setText(value);
		}
		else {
			this.tristateable.setTristate(true);
		}
	}

}
