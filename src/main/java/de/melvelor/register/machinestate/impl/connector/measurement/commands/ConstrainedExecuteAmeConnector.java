/*
 * Wires a ConstrainedExecuteAmeCommand to its inputs. Connect subscribes the command to the
 * execute delegate's enabled-state, and its inner listener to the condensed external state.
 * Disconnect removes those same two listeners. Apart from these references the connector keeps no
 * state, and it can be combined with other connectors through CollectionCollector.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;
import de.melvelor.register.machinestate.impl.connector.RestrictorConnector;

/**
 * Special connector with execute-ame-bound enabled-state restricting rules.
 * 
 */
class ConstrainedExecuteAmeConnector implements RestrictorConnector {
    
    private final NoParameterCommandWithResult<AmeStateTransition> executeAmeCommand;
    
    private final Listenable<CondensedExternallyEnabledState> condensedExternallyEnabledStateListenable;

    private final ConstrainedExecuteAmeCommand executeAmeEnabledOnlyIfRegisterControllerExternallyDisabled;

    ConstrainedExecuteAmeConnector(NoParameterCommandWithResult<AmeStateTransition> executeAmeCommand,
            Listenable<CondensedExternallyEnabledState> condensedExternallyEnabledStateListenable, ConstrainedExecuteAmeCommand executeAmeEnabledOnlyIfRegisterControllerExternallyDisabled) {
        this.executeAmeCommand = executeAmeCommand;
        this.condensedExternallyEnabledStateListenable = condensedExternallyEnabledStateListenable;
        this.executeAmeEnabledOnlyIfRegisterControllerExternallyDisabled = executeAmeEnabledOnlyIfRegisterControllerExternallyDisabled;
    }
    
    @Override
    public void connect() {
        // The restrictor is registered as itself, because it implements the EnabledSupported
        // listener interface.
        executeAmeCommand.getEnabledSupportedListenable().addListener(executeAmeEnabledOnlyIfRegisterControllerExternallyDisabled);
        condensedExternallyEnabledStateListenable.addListener(executeAmeEnabledOnlyIfRegisterControllerExternallyDisabled.getCondensedExternallyEnabledStateListener());
    }
    
    @Override
    public void disconnect() {
        // Removal relies on the getter returning the same listener instance that connect added.
        // Otherwise the command would keep receiving updates.
        executeAmeCommand.getEnabledSupportedListenable().removeListener(executeAmeEnabledOnlyIfRegisterControllerExternallyDisabled);
        condensedExternallyEnabledStateListenable.removeListener(executeAmeEnabledOnlyIfRegisterControllerExternallyDisabled.getCondensedExternallyEnabledStateListener());
    }
}
