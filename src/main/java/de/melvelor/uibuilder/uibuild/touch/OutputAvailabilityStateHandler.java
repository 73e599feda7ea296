package de.melvelor.uibuilder.uibuild.touch;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.uibuilder.uibuild.controller.AvailabilityStateHandler;

import javax.swing.JComponent;

/**
 * The availability state handler for output fields. It is a bit conservative
 * with hiding, because it waits for a property that states for sure that the
 * broker does not support it instead of just hiding everything that does not
 * state itself active.
 *
 */
public class OutputAvailabilityStateHandler implements AvailabilityStateHandler {
	private final JComponent jComponent;

	OutputAvailabilityStateHandler(final JComponent jComponent) {
		this.jComponent = jComponent;
	}

	@Override
	public void outputAmbiguousAvailabilityState() {
		// Unlike an input field, an output field without a definite state is hidden rather than
		// shown disabled.
		jComponent.setVisible(false);
	}

	@Override
	public void outputAvailabilityState(final EnabledSupported enabledSupported) {
		if (enabledSupported != null) {
			// Only NOT_SUPPORTED hides the field. The enabled flag is never touched here.
			jComponent.setVisible(!EnabledSupported.NOT_SUPPORTED.equals(enabledSupported));
		} else {
			// This handles both cases "null at empty event" and "data point
			// does not provide the property"; the field is hidden then.
			outputAmbiguousAvailabilityState();
		}
	}

	@Override
	public void outputEmptyAvailabilityState() {
		jComponent.setVisible(false);
	}
}
