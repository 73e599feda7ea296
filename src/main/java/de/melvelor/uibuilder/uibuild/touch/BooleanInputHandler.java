/*
 * Publishes the check box's selected state as a Boolean on every action event, after clearing the
 * tristate flag so the box shows a definite state.
 */
package de.melvelor.uibuilder.uibuild.touch;

import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.Tristateable;

final class BooleanInputHandler extends AbstractValueInputHandler<Boolean> {
	private final ECheckBox checkBox;

	BooleanInputHandler(final ECheckBox checkBox) {
		super();
		this.checkBox = checkBox;
		this.checkBox.addActionListener(this);
	}

	@Override
	protected Boolean getValueFromJComponent() {
		((Tristateable) checkBox).setTristate(false);
		return checkBox.isSelected();
	}
}
