/*
 * Wires a ConstrainedCancelAmeCommand to its two inputs. Connect subscribes the command to the
 * cancel delegate's enabled-state and subscribes its inner listener to the condensed external
 * state. Disconnect removes the same two listeners, so the command stops following either input.
 * The connector holds no state of its own apart from these references, and it can be grouped with
 * other connectors in CollectionCollector.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machinestate.impl.connector.RestrictorConnector;

/**
 * Special connector with cancel-ame-bound enabled-state restricting rules.
 * 
 */
class ConstrainedCancelAmeConnector implements RestrictorConnector {
    
    private final NoParameterCommandWithResult<Void> cancelAmeCommand;
    
    private final Listenable<CondensedExternallyEnabledState> condensedExternallyEnabledStateListenable;

    private final ConstrainedCancelAmeCommand cancelAmeEnabledOnlyIfRegisterControllerExternallyDisabled;

    ConstrainedCancelAmeConnector(NoParameterCommandWithResult<Void> toggleAmeDelegate,
            Listenable<CondensedExternallyEnabledState> condensedExternallyEnabledStateListenable, ConstrainedCancelAmeCommand cancelAmeEnabledOnlyIfRegisterControllerExternallyDisabled) {
        this.cancelAmeCommand = toggleAmeDelegate;
        this.condensedExternallyEnabledStateListenable = condensedExternallyEnabledStateListenable;
        this.cancelAmeEnabledOnlyIfRegisterControllerExternallyDisabled = cancelAmeEnabledOnlyIfRegisterControllerExternallyDisabled;
    }

    @Override
    public void connect() {
        // The restrictor itself is the enabled-state listener, because it implements the
        // EnabledSupported listener interface.
        cancelAmeCommand.getEnabledSupportedListenable().addListener(cancelAmeEnabledOnlyIfRegisterControllerExternallyDisabled);
        condensedExternallyEnabledStateListenable.addListener(cancelAmeEnabledOnlyIfRegisterControllerExternallyDisabled.getCondensedExternallyEnabledStateListener());
    }

    @Override
    public void disconnect() {
        // Removal works because the getter returns the same stored listener instance that connect
        // added.
        cancelAmeCommand.getEnabledSupportedListenable().removeListener(cancelAmeEnabledOnlyIfRegisterControllerExternallyDisabled);
        condensedExternallyEnabledStateListenable.removeListener(cancelAmeEnabledOnlyIfRegisterControllerExternallyDisabled.getCondensedExternallyEnabledStateListener());
    }
}
