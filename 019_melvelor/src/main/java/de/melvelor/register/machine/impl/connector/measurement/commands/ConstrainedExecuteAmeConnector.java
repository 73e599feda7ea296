/*
 * Registers and unregisters the two listener subscriptions that keep a
 * ConstrainedExecuteAmeCommand up to date. The command itself listens on the wrapped command's
 * enabled-state listenable, and its inner listener listens on the condensed externally-enabled
 * state. connect() and disconnect() use the same pair of listenables with the same listener
 * objects, so a disconnect after a connect undoes it.
 */
package de.melvelor.register.machine.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeStateTransition;
import de.melvelor.register.machine.impl.connector.RestrictorConnector;

class ConstrainedExecuteAmeConnector implements RestrictorConnector {
    private final NoParameterCommandWithResult<AmeStateTransition> executeAmeCommand;
    private final Listenable<CondensedExternallyEnabledState> condensedExternallyEnabledStateListenable;
    private final ConstrainedExecuteAmeCommand executeAmeEnabledOnlyIfRegisterControllerExternallyDisabled;

    ConstrainedExecuteAmeConnector(NoParameterCommandWithResult<AmeStateTransition> executeAmeCommand,
                                   Listenable<CondensedExternallyEnabledState> condensedExternallyEnabledStateListenable,
                                   ConstrainedExecuteAmeCommand executeAmeEnabledOnlyIfRegisterControllerExternallyDisabled) {
        this.executeAmeCommand = executeAmeCommand;
        this.condensedExternallyEnabledStateListenable = condensedExternallyEnabledStateListenable;
        this.executeAmeEnabledOnlyIfRegisterControllerExternallyDisabled = executeAmeEnabledOnlyIfRegisterControllerExternallyDisabled;
    }

    /**
     * Until this runs, the constrained command receives no events and derives no enabled state.
     */
    @Override
    public void connect() {
        executeAmeCommand.getEnabledSupportedListenable().addListener(executeAmeEnabledOnlyIfRegisterControllerExternallyDisabled);
        condensedExternallyEnabledStateListenable.addListener(executeAmeEnabledOnlyIfRegisterControllerExternallyDisabled.getCondensedExternallyEnabledStateListener());
    }

    @Override
    public void disconnect() {
        // getCondensedExternallyEnabledStateListener() returns the same final instance on each
        // call, so removeListener gets the object that was added.
        executeAmeCommand.getEnabledSupportedListenable().removeListener(executeAmeEnabledOnlyIfRegisterControllerExternallyDisabled);
        condensedExternallyEnabledStateListenable.removeListener(executeAmeEnabledOnlyIfRegisterControllerExternallyDisabled.getCondensedExternallyEnabledStateListener());
    }
}
