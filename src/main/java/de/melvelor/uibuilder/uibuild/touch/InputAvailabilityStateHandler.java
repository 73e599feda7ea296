package de.melvelor.uibuilder.uibuild.touch;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.uibuilder.uibuild.controller.AvailabilityStateHandler;

import javax.swing.JComponent;

/**
 * <p>The availability state handler for input fields. If a data point doesn't
 * provide availability state properties, the field gets disabled, but it is
 * visible.
 * </p>
 */
final class InputAvailabilityStateHandler implements AvailabilityStateHandler {
	private final JComponent jComponent;
	private final boolean isEditable;

	InputAvailabilityStateHandler(final JComponent jComponent,
			final boolean isEditable) {
		this.jComponent = jComponent;
		this.isEditable = isEditable;
	}

	@Override
	public void outputAmbiguousAvailabilityState() {
		// Without a definite state, the field stays visible but cannot be used.
		jComponent.setVisible(true);
		jComponent.setEnabled(false);
	}

	@Override
	public void outputAvailabilityState(final EnabledSupported enabledSupported) {
		if (enabledSupported != null) {
			jComponent.setVisible(!EnabledSupported.NOT_SUPPORTED.equals(enabledSupported));
			// The field is enabled only when the state is ENABLED and the field is editable. A
			// non-editable field stays disabled even when the state is ENABLED.
			jComponent.setEnabled(
					EnabledSupported.ENABLED.equals(enabledSupported)
					&& isEditable);
		} else {
			// This handles the cases "null at empty event" and "data point
			// does not provide the property".
			outputAmbiguousAvailabilityState();
		}
	}

	@Override
	public void outputEmptyAvailabilityState() {
		// An empty event hides the field entirely.
		jComponent.setVisible(false);
	}
}
