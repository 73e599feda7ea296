/*
 * Shows any value on a label through toString, so Integer 42 appears as 42. Null switches the
 * label to tristate instead.
 */
package de.melvelor.uibuilder.uibuild.touch;

import de.melvelor.touch.ELabel;
import de.melvelor.touch.Tristateable;

public class LabelStringOutputHandler<T> extends AbstractTristateableOutputHandler<T> {
	LabelStringOutputHandler(final Tristateable tristateable) {
		super(tristateable);
	}

	@Override
	protected void setValueToJComponent(final T value) {
		if (value != null) {
			((ELabel) tristateable).setText(value.toString());
		} else {
			tristateable.setTristate(true);
		}
	}
}
