/*
 * Wraps the center gate command: execute goes straight to the delegate, while the published
 * enabled state combines three inputs. These are the delegate's own enabled state, the condensed
 * externally enabled state and the ame state. Each input has a listener that stores the latest
 * value and recomputes. The command itself is the delegate listener; the other two listeners are
 * built in the constructor and returned by getters so the connector can register them.
 */
package de.melvelor.register.machine.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeState;

/**
 * Restricts a center gate {@link NoParameterCommand} delegate, depending on
 * the condensed externally enabled state and the ame state.
 */
class ConstrainedCenterGateCommand extends AbstractCommand implements NoParameterCommand, Listenable.Listener<EnabledSupported> {

	private final NoParameterCommand centerGateDelegate;

	/**
	 * When true, the requirement that all channels be externally disabled is dropped, but the ame
	 * must still be INACTIVE.
	 */
	private final boolean isEnableWhenNotExternallyDisabled;

	private EnabledSupported dependedEnabledSupported;

	private final Listenable.Listener<CondensedExternallyEnabledState> condensedExternallyEnabledStateListener;

	private final Listenable.Listener<AmeState> ameStateListener;

	/**
	 * Latest ame state, null until the first notification. Null is not INACTIVE, so the command
	 * stays NOT_ENABLED until an ame state arrives.
	 */
	private AmeState newAmeState = null;

	private CondensedExternallyEnabledState condensedExternallyEnabledState;

	ConstrainedCenterGateCommand(NoParameterCommand centerGateDelegate, boolean isEnableWhenNotExternallyDisabled) {
		this.centerGateDelegate = centerGateDelegate;
		this.isEnableWhenNotExternallyDisabled = isEnableWhenNotExternallyDisabled;

		condensedExternallyEnabledStateListener = new Listenable.Listener<CondensedExternallyEnabledState>() {

			public void changed(CondensedExternallyEnabledState newCondensedExternallyEnabledState) {
				condensedExternallyEnabledState = newCondensedExternallyEnabledState;
				changeCenterGateEnableSupported();
			}
		};

		ameStateListener = new Listenable.Listener<AmeState>() {

			public void changed(AmeState ameState) {
				newAmeState = ameState;
				changeCenterGateEnableSupported();
			}
		};
	}

	/**
	 * {@inheritDoc}
	 */
	public void execute() throws MachineException {
		centerGateDelegate.execute();
	}

	/**
	 * {@inheritDoc}
	 */
	public void changed(EnabledSupported dependedEnabledSupportedState) {
		this.dependedEnabledSupported = dependedEnabledSupportedState;
		changeCenterGateEnableSupported();
	}

	Listenable.Listener<CondensedExternallyEnabledState> getCondensedExternallyEnabledStateListener() {
		return condensedExternallyEnabledStateListener;
	}

	Listenable.Listener<AmeState> getAmeStateListener() {
		return ameStateListener;
	}

	/**
	 * Enabled only if the delegate is enabled, all control channels are
	 * externally disabled (or enabling is allowed regardless) and the ame is
	 * inactive. Not supported if the delegate is not supported.
	 */
	private void changeCenterGateEnableSupported() {
		// Nothing is published until the delegate has reported at least once, whatever the other
		// two inputs say.
		if (dependedEnabledSupported != null) {
			boolean enable = EnabledSupported.ENABLED.equals(dependedEnabledSupported);
			if (enable) {
				// Example: delegate ENABLED, state AMBIGUOUS and flag false gives NOT_ENABLED.
				// Changing the state to ALL_EXTERNALLY_DISABLED with ame INACTIVE gives ENABLED.
				// Delegate NOT_SUPPORTED always gives NOT_SUPPORTED.
				enable = CondensedExternallyEnabledState.ALL_EXTERNALLY_DISABLED.equals(condensedExternallyEnabledState)
					|| isEnableWhenNotExternallyDisabled;
				enable = enable && AmeState.INACTIVE.equals(newAmeState);
			}
			changeableEnabledSupported.change(!EnabledSupported.NOT_SUPPORTED.equals(dependedEnabledSupported) ? (enable ? EnabledSupported.ENABLED
				: EnabledSupported.NOT_ENABLED) : EnabledSupported.NOT_SUPPORTED);
		}
	}

}
