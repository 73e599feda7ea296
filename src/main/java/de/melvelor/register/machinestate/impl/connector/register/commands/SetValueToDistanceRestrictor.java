/*
 * Wraps the set-value-to-distance command and republishes its enabled/supported state, narrowed by
 * the channel controller states and the arrow-keys mode. Four inputs feed it: the delegate's
 * EnabledSupported through changed, one ControllerState listener per channel, and an ArrowKeysMode
 * listener. Each stores its value and recomputes the published state. execute forwards to the
 * delegate without checking that state.
 */
package de.melvelor.register.machinestate.impl.connector.register.commands;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.register.feedback.ArrowKeysMode;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;

public class SetValueToDistanceRestrictor extends AbstractCommand implements
		NoParameterCommand, Listener<EnabledSupported> {

	private final NoParameterCommand setValueToDistanceDelegate;
	/**
	 * These are fixed per instance. An inactive channel's controller state is still tracked but is
	 * ignored in the computation.
	 */
	private final boolean lengthChannelActive;
	private final boolean sideChannelActive;


	private EnabledSupported enabledSupported;


	/**
	 * Starts true, so an active length channel counts as externally disabled until its first
	 * controller state arrives.
	 */
	private boolean lengthChannelExternallyDisabled = true;
	private final Listener<ControllerState> lengthChannelProcessDataListener = new Listener<ControllerState>() {
		@Override
		public void changed(ControllerState controllerState) {
			lengthChannelExternallyDisabled = controllerState
					.isExternallyDisabled();
			changeSetValueEnableSupported();
		}
	};
	private boolean sideChannelExternallyDisabled = true;
	private final Listener<ControllerState> sideChannelProcessDataListener = new Listener<ControllerState>() {
		@Override
		public void changed(ControllerState controllerState) {
			sideChannelExternallyDisabled = controllerState
					.isExternallyDisabled();
			changeSetValueEnableSupported();
		}
	};

	/**
	 * This is null until the listener gets a value. Null is not INSETTER_LEVEL, so it does not
	 * block enabling.
	 */
	private ArrowKeysMode arrowKeysMode;
	private final Listener<ArrowKeysMode> arrowKeysModeListener = new Listener<ArrowKeysMode>() {
		@Override
		public void changed(ArrowKeysMode newArrowKeysMode) {
			arrowKeysMode = newArrowKeysMode;
			changeSetValueEnableSupported();
		}
	};


	public SetValueToDistanceRestrictor(NoParameterCommand setValueToDistanceDelegate,
			boolean lengthChannelActive, boolean sideChannelActive) {

		this.setValueToDistanceDelegate = setValueToDistanceDelegate;

		this.lengthChannelActive = lengthChannelActive;
		this.sideChannelActive = sideChannelActive;
	}

	/**
	 * A NOT_SUPPORTED delegate state passes through unchanged. Otherwise ENABLED needs three
	 * things: the delegate ENABLED, an active channel that is externally disabled, and an
	 * arrow-keys mode other than INSETTER_LEVEL. Example: with the delegate ENABLED, the side
	 * channel active and externally disabled, and the mode INSETTER_LEVEL, the check gives true
	 * and then false, so the result is NOT_ENABLED. A null delegate state also gives NOT_ENABLED.
	 */
	private void changeSetValueEnableSupported() {
		boolean enable = EnabledSupported.ENABLED.equals(enabledSupported);
		if (enable) {
			enable = (lengthChannelActive && lengthChannelExternallyDisabled)
					|| (sideChannelActive && sideChannelExternallyDisabled);
			enable = enable && !ArrowKeysMode.INSETTER_LEVEL.equals(arrowKeysMode);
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

	public Listener<ArrowKeysMode> getArrowKeysModeDataListener() {
		return arrowKeysModeListener;
	}

	@Override
	public void execute() throws MachineException {
		setValueToDistanceDelegate.execute();
	}

	@Override
	public void changed(EnabledSupported property) {
		this.enabledSupported = property;
		this.changeSetValueEnableSupported();
	}
}
