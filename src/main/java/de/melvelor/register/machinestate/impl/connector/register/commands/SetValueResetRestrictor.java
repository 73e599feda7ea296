/*
 * Wraps the set-value-reset command and republishes its enabled/supported state with an extra rule
 * based on the length and side control channels. Three inputs feed the result: the delegate's
 * EnabledSupported through changed, plus each channel's ControllerState through its own listener.
 * Each input stores its value and recomputes the published state. execute forwards to the delegate
 * without consulting that state.
 */
package de.melvelor.register.machinestate.impl.connector.register.commands;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;

public class SetValueResetRestrictor extends AbstractCommand implements
		NoParameterCommand, Listener<EnabledSupported> {

	private final NoParameterCommand setValueResetDelegate;

	private EnabledSupported enabledSupported;

	/**
	 * Both flags start true, so before any controller state arrives an active channel already
	 * counts as externally disabled.
	 */
	private boolean lengthChannelExternallyDisabled = true;
	private boolean sideChannelExternallyDisabled = true;

	/**
	 * These are set at construction. A channel that is not active never contributes to enabling,
	 * whatever its controller state.
	 */
	protected boolean lengthChannelActive = false;
	protected boolean sideChannelActive = false;

	private final Listener<ControllerState> lengthChannelProcessDataListener = new Listener<ControllerState>() {
		@Override
		public void changed(ControllerState controllerState) {
			lengthChannelExternallyDisabled = controllerState
					.isExternallyDisabled();
			changeSetValueEnableSupported();
		}
	};
	private final Listener<ControllerState> sideChannelProcessDataListener = new Listener<ControllerState>() {
		@Override
		public void changed(ControllerState controllerState) {
			sideChannelExternallyDisabled = controllerState
					.isExternallyDisabled();
			changeSetValueEnableSupported();
		}
	};

	public SetValueResetRestrictor(NoParameterCommand setValueResetDelegate,
			boolean lengthChannelActive, boolean sideChannelActive) {

		this.setValueResetDelegate = setValueResetDelegate;

		this.lengthChannelActive = lengthChannelActive;
		this.sideChannelActive = sideChannelActive;
	}

	/**
	 * There are three outcomes. A delegate state of NOT_SUPPORTED gives NOT_SUPPORTED. A delegate
	 * state of ENABLED gives ENABLED only when some active channel is externally disabled.
	 * Anything else, including a still-null delegate state, gives NOT_ENABLED. Example: with the
	 * delegate ENABLED, the length channel active but not externally disabled, and the side
	 * channel inactive, the check gives false || false, so the result is NOT_ENABLED.
	 */
	private void changeSetValueEnableSupported() {
		boolean enable = EnabledSupported.ENABLED.equals(enabledSupported);
		if (enable) {
			enable = (lengthChannelActive && lengthChannelExternallyDisabled)
					|| (sideChannelActive && sideChannelExternallyDisabled);
		}
		super.changeableEnabledSupported
		// if the delegate is not supported, we will not show it the modification
		.change(!EnabledSupported.NOT_SUPPORTED.equals(enabledSupported) ?
				// and if the delegate IS supported of course use our computed value:
				enable ? EnabledSupported.ENABLED
						: EnabledSupported.NOT_ENABLED
				: EnabledSupported.NOT_SUPPORTED);
	}

	public Listener<ControllerState> getLengthChannelControllerStateListener() {
		return lengthChannelProcessDataListener;
	}

	public Listener<ControllerState> getSideChannelControllerStateListener() {
		return sideChannelProcessDataListener;
	}

	@Override
	public void execute() throws MachineException {
		setValueResetDelegate.execute();
	}

	@Override
	public void changed(EnabledSupported property) {
		this.enabledSupported = property;
		this.changeSetValueEnableSupported();
	}
}
