/*
 * Shows a Boolean in a tristateable check box.
 */
package de.melvelor.uibuilder.uibuild.touch;

import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.Tristateable;

final class BooleanOutputHandler extends AbstractTristateableOutputHandler<Boolean> {
	BooleanOutputHandler(final Tristateable tristateable) {
		super(tristateable);
	}

	@Override
	protected void setValueToJComponent(final Boolean value) {
		// outputValue has just cleared tristate, so a null value must set it back here.
		if (value != null) {
			((ECheckBox) tristateable).setSelected(value);
		} else {
			tristateable.setTristate(true);
		}
	}
}
