/*
 * Turns controller-state changes of one control channel into calls on the shared condensed
 * controller. An externally disabled state registers the channel as disabled, and any other state
 * registers it as enabled.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.register.ControlChannel;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;

class ControllerStateListener implements Listenable.Listener<ControllerState> {

    private final CondensedExternallyEnabledStateController condensedExternallyEnabledStateController;
    /**
     * Names the channel to report; each listener instance serves only the channel it was built
     * with.
     */
    private final ControlChannel controlChannel;

    ControllerStateListener(CondensedExternallyEnabledStateController condensedExternallyEnabledStateController,
            ControlChannel controlChannel) {
        this.condensedExternallyEnabledStateController = condensedExternallyEnabledStateController;
        this.controlChannel = controlChannel;
    }

    @Override
    public void changed(ControllerState controllerState) {
        if (controllerState.isExternallyDisabled()) {
            condensedExternallyEnabledStateController.addToDisabledControlChannels(controlChannel);
        } else {
            condensedExternallyEnabledStateController.addToEnabledControlChannels(controlChannel);
        }
    }

}
