/*
 * Hooks a ConstrainedCancelAmeCommand to its two inputs. The command listens directly, as an
 * EnabledSupported listener, on the cancel ame command. Its inner listener is registered on the
 * condensed externally enabled state. disconnect removes the same two listener objects. This works
 * because the command keeps its inner listener in a final field and the getter returns that same
 * instance on each call.
 */
package de.melvelor.register.machine.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;
import de.melvelor.register.machine.impl.connector.RestrictorConnector;

/**
 * Connects a {@link ConstrainedCancelAmeCommand} to the cancel ame command and
 * to the condensed externally enabled state.
 */
class ConstrainedCancelAmeConnector implements RestrictorConnector {

	private final NoParameterCommandWithResult<Void> cancelAmeCommand;

	private final Listenable<CondensedExternallyEnabledState> condensedExternallyEnabledStateListenable;

	private final ConstrainedCancelAmeCommand cancelAmeEnabledOnlyIfRegisterControllerExternallyDisabled;

	ConstrainedCancelAmeConnector(NoParameterCommandWithResult<Void> toggleAmeDelegate, Listenable<CondensedExternallyEnabledState> condensedExternallyEnabledStateListenable,
			ConstrainedCancelAmeCommand cancelAmeEnabledOnlyIfRegisterControllerExternallyDisabled) {
		// The argument named toggleAmeDelegate is the command whose enabled state the wrapper
		// follows and whose listenable is used in connect and disconnect.
		this.cancelAmeCommand = toggleAmeDelegate;
		this.condensedExternallyEnabledStateListenable = condensedExternallyEnabledStateListenable;
		this.cancelAmeEnabledOnlyIfRegisterControllerExternallyDisabled = cancelAmeEnabledOnlyIfRegisterControllerExternallyDisabled;
	}

	public void connect() {
		cancelAmeCommand.getEnabledSupportedListenable().addListener(cancelAmeEnabledOnlyIfRegisterControllerExternallyDisabled);
		condensedExternallyEnabledStateListenable.addListener(cancelAmeEnabledOnlyIfRegisterControllerExternallyDisabled.getCondensedExternallyEnabledStateListener());
	}

	public void disconnect() {
		// Removes the same two listener objects in the same order they were added, which leaves
		// the wrapper without any inputs.
		cancelAmeCommand.getEnabledSupportedListenable().removeListener(cancelAmeEnabledOnlyIfRegisterControllerExternallyDisabled);
		condensedExternallyEnabledStateListenable.removeListener(cancelAmeEnabledOnlyIfRegisterControllerExternallyDisabled.getCondensedExternallyEnabledStateListener());
	}
}
