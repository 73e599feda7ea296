/*
 * Shows a Swing component only when the output value is Boolean.TRUE. False, null, ambiguous and
 * undefined values all hide it.
 */
package de.melvelor.uibuilder.uibuild.touch;

import de.melvelor.uibuilder.uibuild.controller.OutputHandler;

import javax.swing.JComponent;

final class VisibleIfTrueOutputHandler implements OutputHandler<Boolean> {

	protected final JComponent jComponent;

	VisibleIfTrueOutputHandler(final JComponent jComponent) {
		this.jComponent = jComponent;
	}

	@Override
	public void outputAmbiguousValue() {
		this.jComponent.setVisible(false);
	}

	@Override
	public void outputUndefinedValue() {
		this.jComponent.setVisible(false);
	}

	@Override
	public void outputValue(final Boolean value) {
		// Checking for null first avoids unboxing a null Boolean, which would throw. Null is
		// treated the same as false.
		if (value != null) {
			this.jComponent.setVisible(value.booleanValue());
		}
		else {
			this.jComponent.setVisible(false);
		}
	}

}
