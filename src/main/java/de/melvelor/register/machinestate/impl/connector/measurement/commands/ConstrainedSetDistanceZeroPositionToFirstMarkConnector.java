/*
 * Attaches and detaches the set-distance wrapper's two listeners. The wrapper itself goes on the
 * wrapped command's enabled-supported listenable, and the wrapper's condensed-state listener goes
 * on the shared condensed state listenable.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.commands.SetDistanceZeroPositionToFirstMark;
import de.melvelor.register.machinestate.impl.connector.RestrictorConnector;

class ConstrainedSetDistanceZeroPositionToFirstMarkConnector implements RestrictorConnector {
    private final SetDistanceZeroPositionToFirstMark setDistanceDelegate;
    private final Listenable<CondensedExternallyEnabledState> condensedExternallyEnabledStateListenable;
    private final ConstrainedSetDistanceZeroPositionToFirstMark setDistanceRestrictor;

    ConstrainedSetDistanceZeroPositionToFirstMarkConnector(SetDistanceZeroPositionToFirstMark setDistanceDelegate,
                                                           Listenable<CondensedExternallyEnabledState> condensedExternallyEnabledStateListenable,
                                                           ConstrainedSetDistanceZeroPositionToFirstMark setDistanceRestrictor) {
        this.setDistanceDelegate = setDistanceDelegate;
        this.condensedExternallyEnabledStateListenable = condensedExternallyEnabledStateListenable;
        this.setDistanceRestrictor = setDistanceRestrictor;
    }

    @Override
    public void connect() {
        setDistanceDelegate.getEnabledSupportedListenable().addListener(setDistanceRestrictor);
        // The wrapper returns the same final listener instance on every call, so disconnect
        // removes exactly the listener that connect added.
        condensedExternallyEnabledStateListenable
                .addListener(setDistanceRestrictor.getCondensedExternallyEnabledStateListener());
    }

    @Override
    public void disconnect() {
        // Mirrors connect and removes both registrations, after which the wrapper no longer
        // recomputes its enable state.
        setDistanceDelegate.getEnabledSupportedListenable().removeListener(setDistanceRestrictor);
        condensedExternallyEnabledStateListenable
                .removeListener(setDistanceRestrictor.getCondensedExternallyEnabledStateListener());
    }
}
