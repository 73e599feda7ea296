/*
 * Registers the gate-size-Y wrapper on the wrapped command's enabled-supported listenable on
 * connect and removes the same listener on disconnect. That listenable is the wrapper's only
 * input.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.register.machine.processor.api.measurement.commands.SetGateSizeY;
import de.melvelor.register.machinestate.impl.connector.RestrictorConnector;

class ConstrainedSetGateSizeYConnector implements RestrictorConnector {
    private final SetGateSizeY setGateSizeYDelegate;
    private final ConstrainedSetGateSizeY setGateSizeYRestrictor;

    ConstrainedSetGateSizeYConnector(SetGateSizeY setGateSizeYDelegate,
                                     ConstrainedSetGateSizeY setGateSizeYRestrictor) {
        this.setGateSizeYDelegate = setGateSizeYDelegate;
        this.setGateSizeYRestrictor = setGateSizeYRestrictor;
    }

    @Override
    public void connect() {
        setGateSizeYDelegate.getEnabledSupportedListenable().addListener(setGateSizeYRestrictor);
    }

    @Override
    public void disconnect() {
        setGateSizeYDelegate.getEnabledSupportedListenable().removeListener(setGateSizeYRestrictor);
    }
}
