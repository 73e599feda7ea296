/*
 * Wraps a no-parameter command and derives its own enabled/supported state from two inputs. One is
 * the EnabledSupported value delivered through changed. The other is the condensed
 * externally-enabled state delivered through a separate listener. Executing only forwards to the
 * delegate.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

class ConstrainedToggleAmeCommand extends AbstractCommand implements NoParameterCommand,
		Listenable.Listener<EnabledSupported> {

	private final NoParameterCommand commandDelegate;

	private EnabledSupported dependedEnabledSupported;

	private CondensedExternallyEnabledState condensedExternallyEnabledState;

	ConstrainedToggleAmeCommand(NoParameterCommand comandDelegate) {
		this.commandDelegate = comandDelegate;
	}

	/**
	 * Supportedness always follows the received value, and ENABLED is passed on only while the
	 * condensed state is ALL_EXTERNALLY_DISABLED. For example, input ENABLED with any other
	 * condensed state yields NOT_ENABLED, and input NOT_SUPPORTED always yields NOT_SUPPORTED.
	 * Before any value arrives both fields are null, which counts as supported but not enabled, so
	 * the result is NOT_ENABLED.
	 */
	private void changeToggleAmeEnableSupported() {
		boolean isSupported = !EnabledSupported.NOT_SUPPORTED.equals(dependedEnabledSupported);
		boolean isEnabled = EnabledSupported.ENABLED.equals(dependedEnabledSupported);
		if (CondensedExternallyEnabledState.ALL_EXTERNALLY_DISABLED.equals(condensedExternallyEnabledState)) {
			changeableEnabledSupported.change(isSupported
					? (isEnabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED)
					: EnabledSupported.NOT_SUPPORTED);
		} else {
			changeableEnabledSupported.change(isSupported ? EnabledSupported.NOT_ENABLED : EnabledSupported.NOT_SUPPORTED);
		}
	}

	private final Listenable.Listener<CondensedExternallyEnabledState> condensedExternallyEnabledStateListener
	= new Listenable.Listener<CondensedExternallyEnabledState>() {

		@Override
		public void changed(CondensedExternallyEnabledState newCondensedExternallyEnabledState) {
			condensedExternallyEnabledState = newCondensedExternallyEnabledState;
			changeToggleAmeEnableSupported();
		}
	};

	Listenable.Listener<CondensedExternallyEnabledState> getCondensedExternallyEnabledStateListener() {
		return condensedExternallyEnabledStateListener;
	}

	@Override
	public void execute() throws MachineException {
		commandDelegate.execute();
	}

	@Override
	public void changed(EnabledSupported property) {
		this.dependedEnabledSupported = property;
		changeToggleAmeEnableSupported();
	}

}
