package de.melvelor.uibuilder.uibuild.touch;

import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.Tristateable;

/**
 * <p>Sets the correct state for a EnumerationData point that only has two
 * values.
 * </p>
 */
final class EnumerationAsBooleanOutputHandler extends AbstractTristateableOutputHandler<Integer> {
	private static final int BOOLEAN_TRUE = 1;

	EnumerationAsBooleanOutputHandler(final Tristateable tristateable) {
		super(tristateable);
	}

	@Override
	protected void setValueToJComponent(final Integer value) {
		// Only exactly 1 selects the box; 0, 2 or any other value leaves it unselected. A null
		// value restores tristate.
		if (value != null) {
			((ECheckBox) tristateable).setSelected(value == BOOLEAN_TRUE);
		} else {
			tristateable.setTristate(true);
		}
	}
}
