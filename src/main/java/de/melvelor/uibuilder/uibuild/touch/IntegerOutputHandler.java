/*
 * Writes an Integer into a numeric text field. Null switches the field back to tristate, because
 * outputValue cleared it just before.
 */
package de.melvelor.uibuilder.uibuild.touch;

import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.Tristateable;

final class IntegerOutputHandler extends AbstractTristateableOutputHandler<Integer> {
	IntegerOutputHandler(final Tristateable tristateable) {
		super(tristateable);
	}

	@Override
	protected void setValueToJComponent(final Integer value) {
		if (value != null) {
			((ETextFieldDouble) tristateable).setValue(value.intValue());
		} else {
			tristateable.setTristate(true);
		}
	}
}
