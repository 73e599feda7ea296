package de.melvelor.uibuilder.uibuild.touch;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.uibuilder.uibuild.controller.AvailabilityStateHandler;

import javax.swing.JComponent;

/**
 * The availability state handler for boolean output fields. It sets the
 * field disabled and it is a bit conservative with field hiding, because it waits for
 * a property that states for sure that the broker does not support it.
 */
public class BooleanOutputAvailabilityStateHandler implements AvailabilityStateHandler {
	private final JComponent jComponent;

	BooleanOutputAvailabilityStateHandler(final JComponent jComponent) {
		this.jComponent = jComponent;
		// Boolean output fields are disabled in every state; only their visibility ever changes.
		jComponent.setEnabled(false);
	}

	@Override
	public void outputAmbiguousAvailabilityState() {
		jComponent.setVisible(true);
		jComponent.setEnabled(false);
	}

	@Override
	public void outputAvailabilityState(final EnabledSupported enabledSupported) {
		if (enabledSupported != null) {
			// Only NOT_SUPPORTED hides the field; any other state keeps it visible but still
			// disabled.
			jComponent.setVisible(!EnabledSupported.NOT_SUPPORTED.equals(enabledSupported));
			jComponent.setEnabled(false);
		} else {
			// This handles the cases "null at empty event" and "data point
			// does not provide the property".
			outputAmbiguousAvailabilityState();
		}
	}

	@Override
	public void outputEmptyAvailabilityState() {
		// An empty event hides the field, while a null state keeps it visible.
		jComponent.setVisible(false);
	}
}
