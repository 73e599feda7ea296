/*
 * Computes a command's EnabledSupported state from two inputs: the state of the command it depends
 * on, received through changed, and the externally-disabled flag of the register channel that
 * matches its direction. Owners register the length and side controller state listeners. Only the
 * listener whose channel matches the direction changes anything. Every input change recomputes the
 * state and pushes it through changeableEnabledSupported.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.common.PrintUnitToMotor;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;

abstract class AbstractCommandRestrictor extends AbstractCommand implements Listener<EnabledSupported> {

	private final PrintUnitToMotor.Direction direction;

	private EnabledSupported dependedEnabledSupported;
	/**
	 * Starts as true, so before any controller state arrives, an ENABLED dependency already yields
	 * ENABLED.
	 */
	private boolean isRegisterChannelExternallyDisabled = true;

	protected AbstractCommandRestrictor(PrintUnitToMotor.Direction direction) {
		this.direction = direction;
	}

	/**
	 * Both getters exist so one owner can wire the same object to both channels. The direction
	 * decides which one takes effect.
	 */
	public Listener<ControllerState> getLengthChannelControllerStateListener() {
		return lengthChannelControllerStateListener;
	}

	public Listener<ControllerState> getSideChannelControllerStateListener() {
		return sideChannelControllerStateListener;
	}

	private final Listener<ControllerState> lengthChannelControllerStateListener = new Listener<ControllerState>() {

		@Override
		public void changed(ControllerState controllerState) {
			// The direction is read when the callback runs, not when the listener is created, so
			// it is already set by the constructor.
			if (PrintUnitToMotor.Direction.LENGTH.equals(direction)) {
				isRegisterChannelExternallyDisabled = controllerState.isExternallyDisabled();
				updateControlledEnabledSupported();
			}
		}
	};

	private final Listener<ControllerState> sideChannelControllerStateListener = new Listener<ControllerState>() {

		@Override
		public void changed(ControllerState controllerState) {
			if (PrintUnitToMotor.Direction.SIDE.equals(direction)) {
				isRegisterChannelExternallyDisabled = controllerState.isExternallyDisabled();
				updateControlledEnabledSupported();
			}
		}
	};

	@Override
	public void changed(EnabledSupported enabledSupported) {
		dependedEnabledSupported = enabledSupported;
		updateControlledEnabledSupported();
	}

	/**
	 * Traced: dependency NOT_SUPPORTED gives NOT_SUPPORTED. Dependency ENABLED with the flag true
	 * gives ENABLED. Dependency ENABLED with the flag false gives NOT_ENABLED. No dependency state
	 * yet (null) counts as supported but not enabled, so it gives NOT_ENABLED.
	 */
	private void updateControlledEnabledSupported() {
		boolean supported = !EnabledSupported.NOT_SUPPORTED.equals(dependedEnabledSupported);
		boolean enabled = EnabledSupported.ENABLED.equals(dependedEnabledSupported) && isRegisterChannelExternallyDisabled;
		changeableEnabledSupported.change(supported
				? enabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED
				: EnabledSupported.NOT_SUPPORTED);
	}

}
