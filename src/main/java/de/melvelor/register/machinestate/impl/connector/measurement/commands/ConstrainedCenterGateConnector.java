/*
 * Wires a ConstrainedCenterGateCommand to its three inputs. Connect subscribes the command to the
 * delegate's enabled-state, to the condensed external state and to the AME state. Disconnect
 * removes the same three listeners again. All listener objects come from the restrictor's getters,
 * which return fixed instances, so removal matches addition.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeState;
import de.melvelor.register.machinestate.impl.connector.RestrictorConnector;

/**
 * Special connector with centre-gate-bound enabled-state restricting rules.
 * 
 */
class ConstrainedCenterGateConnector implements RestrictorConnector {
    
    private final NoParameterCommand centerGateDelegate;
    
    private final Listenable<CondensedExternallyEnabledState> condensedExternallyEnabledStateListenable;
    
    private final Listenable<AmeState> ameStateListenable;
    
    private final ConstrainedCenterGateCommand centerGateRestrictor;

    ConstrainedCenterGateConnector(NoParameterCommand centerGateDelegate,
            Listenable<CondensedExternallyEnabledState> condensedExternallyEnabledStateListenable,
            Listenable<AmeState> ameStateListenable,
            ConstrainedCenterGateCommand centerGateRestrictor) {
        this.centerGateDelegate = centerGateDelegate;
        this.condensedExternallyEnabledStateListenable = condensedExternallyEnabledStateListenable;
        this.ameStateListenable = ameStateListenable;
        this.centerGateRestrictor = centerGateRestrictor;
    }
    
    @Override
    public void connect() {
        // The restrictor listens directly, because it implements the EnabledSupported listener
        // interface itself.
        this.centerGateDelegate.getEnabledSupportedListenable().addListener(centerGateRestrictor);
        this.condensedExternallyEnabledStateListenable.addListener(centerGateRestrictor.getCondensedExternallyEnabledStateListener());
        // Without this subscription the cached AME state stays null, and the command is never
        // reported as ENABLED.
        this.ameStateListenable.addListener(centerGateRestrictor.getAmeStateListener());
    }

    @Override
    public void disconnect() {
        // Mirrors connect listener by listener, so after disconnect no input reaches the
        // restrictor.
        this.centerGateDelegate.getEnabledSupportedListenable().removeListener(centerGateRestrictor);
        this.condensedExternallyEnabledStateListenable.removeListener(centerGateRestrictor.getCondensedExternallyEnabledStateListener());
        this.ameStateListenable.removeListener(centerGateRestrictor.getAmeStateListener());
    }
}
