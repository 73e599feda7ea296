/*
 * Wraps the cancel ame command and passes execute straight to it, while publishing an enabled
 * state of its own. That state is recomputed from the latest delegate enabled state and the latest
 * condensed state whenever either of them changes. Only the delegate's ENABLED can be narrowed, to
 * NOT_ENABLED; every other value passes through unchanged.
 */
package de.melvelor.register.machine.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;

/**
 * Delegates the calls to the cancel ame command. Its enabled state follows the
 * delegate, but it is not enabled unless all control channels are externally
 * disabled or the externally enabled state is ignored.
 */
class ConstrainedCancelAmeCommand extends AbstractCommand implements NoParameterCommandWithResult<Void>, Listenable.Listener<EnabledSupported> {

	private final NoParameterCommandWithResult<Void> command;

	private final boolean isIgnoreExternallyEnabledState;

	/**
	 * Stores the new state even if it has not changed, and recomputes every time.
	 */
	private final Listenable.Listener<CondensedExternallyEnabledState> condensedExternallyEnabledStateListener = new Listenable.Listener<CondensedExternallyEnabledState>() {

		public void changed(CondensedExternallyEnabledState newCondensedExternallyEnabledState) {
			condensedExternallyEnabledState = newCondensedExternallyEnabledState;
			changeCancelAmeEnableSupported();
		}
	};

	/**
	 * The delegate's last enabled state. It is null until the delegate first notifies, and a null
	 * is published as it is.
	 */
	private EnabledSupported dependedEnabledSupported;

	private CondensedExternallyEnabledState condensedExternallyEnabledState;

	ConstrainedCancelAmeCommand(NoParameterCommandWithResult<Void> command, boolean isIgnoreExternallyEnabledState) {
		this.command = command;
		this.isIgnoreExternallyEnabledState = isIgnoreExternallyEnabledState;
	}

	private void changeCancelAmeEnableSupported() {
		// Example: delegate ENABLED, state AMBIGUOUS and no ignore flag gives NOT_ENABLED.
		// Delegate NOT_SUPPORTED stays NOT_SUPPORTED in every case. With the ignore flag set, the
		// delegate's value always passes through.
		if (CondensedExternallyEnabledState.ALL_EXTERNALLY_DISABLED.equals(condensedExternallyEnabledState) || isIgnoreExternallyEnabledState) {
			changeableEnabledSupported.change(dependedEnabledSupported);
		} else if (EnabledSupported.ENABLED.equals(dependedEnabledSupported)) {
			// Output must be disabled because not all channels are externally disabled.
			changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
		} else {
			changeableEnabledSupported.change(dependedEnabledSupported);
		}
	}

	Listenable.Listener<CondensedExternallyEnabledState> getCondensedExternallyEnabledStateListener() {
		return condensedExternallyEnabledStateListener;
	}

	public Void execute() throws MachineException, InterruptedException {
		return command.execute();
	}

	public void changed(EnabledSupported property) {
		this.dependedEnabledSupported = property;
		changeCancelAmeEnableSupported();
	}
}
