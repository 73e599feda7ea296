/*
 * Derives a command's enabled/supported state from two inputs: an EnabledSupported value pushed to
 * changed, and the externally-disabled flag of the controller state for the one channel matching
 * the configured direction. Each update stores the new input and recomputes, publishing the result
 * through the inherited changeableEnabledSupported. Callers register this object with an
 * EnabledSupported source and hand the length or side listener to the matching controller-state
 * source.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.api.PrintUnitToMotor;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;

abstract class AbstractCommandRestrictor extends AbstractCommand implements Listenable.Listener<EnabledSupported> {

	private final PrintUnitToMotor.Direction direction;
	private EnabledSupported dependedEnabledSupported;
	/**
	 * Starts true; only the listener whose channel matches the direction overwrites it.
	 */
	private boolean isRegisterChannelExternallyDisabled = true;

	protected AbstractCommandRestrictor(final PrintUnitToMotor.Direction direction) {
		this.direction = direction;
	}

	/**
	 * Ignores updates when the direction is SIDE, so both channel listeners may be attached and
	 * only the matching one takes effect.
	 */
	private final Listenable.Listener<ControllerState> lengthChannelControllerStateListener = new Listenable.Listener<ControllerState>() {

		@Override
		public void changed(final ControllerState controllerState) {
			if (PrintUnitToMotor.Direction.LENGTH.equals(direction)) {
				isRegisterChannelExternallyDisabled = controllerState.isExternallyDisabled();
				updateControlledEnabledSupported();
			}
		}
	};

	private final Listenable.Listener<ControllerState> sideChannelControllerStateListener = new Listenable.Listener<ControllerState>() {

		@Override
		public void changed(final ControllerState controllerState) {
			if (PrintUnitToMotor.Direction.SIDE.equals(direction)) {
				isRegisterChannelExternallyDisabled = controllerState.isExternallyDisabled();
				updateControlledEnabledSupported();
			}
		}
	};

	public Listenable.Listener<ControllerState> getLengthChannelControllerStateListener() {
		return lengthChannelControllerStateListener;
	}

	public Listenable.Listener<ControllerState> getSideChannelControllerStateListener() {
		return sideChannelControllerStateListener;
	}

	@Override
	public void changed(final EnabledSupported enabledSupported) {
		this.dependedEnabledSupported = enabledSupported;
		updateControlledEnabledSupported();
	}

	/**
	 * Until changed runs, dependedEnabledSupported is null, which counts as supported but not
	 * enabled, so NOT_ENABLED is published. The result is ENABLED only when the depended value is
	 * ENABLED and the stored channel flag is true.
	 */
	private void updateControlledEnabledSupported() {
		final boolean supported = !EnabledSupported.NOT_SUPPORTED
				.equals(dependedEnabledSupported);
		final boolean enabled = EnabledSupported.ENABLED
				.equals(dependedEnabledSupported)
				&& isRegisterChannelExternallyDisabled;
		changeableEnabledSupported.change(supported ? enabled ? EnabledSupported.ENABLED
				: EnabledSupported.NOT_ENABLED : EnabledSupported.NOT_SUPPORTED);
	}

}
