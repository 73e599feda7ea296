/*
 * Subscribes a ConstrainedSetDistanceZeroPositionToFirstMark to the wrapped set-distance command's
 * enabled state and, through its inner listener, to the condensed externally-enabled state.
 * disconnect() removes exactly those two subscriptions.
 */
package de.melvelor.register.machine.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetDistanceZeroPositionToFirstMark;
import de.melvelor.register.machine.impl.connector.RestrictorConnector;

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

    /**
     * Until this runs, the restrictor publishes nothing.
     */
    @Override
    public void connect() {
        // The restrictor itself is the EnabledSupported listener, so it recomputes whenever the
        // wrapped command's state changes.
        setDistanceDelegate.getEnabledSupportedListenable().addListener(setDistanceRestrictor);
        condensedExternallyEnabledStateListenable.addListener(setDistanceRestrictor.getCondensedExternallyEnabledStateListener());
    }

    @Override
    public void disconnect() {
        setDistanceDelegate.getEnabledSupportedListenable().removeListener(setDistanceRestrictor);
        // The getter returns the same final listener instance on each call, so the removal matches
        // what connect() added.
        condensedExternallyEnabledStateListenable.removeListener(setDistanceRestrictor.getCondensedExternallyEnabledStateListener());
    }
}
