/*
 * Maps each operational status to a BrightnessAutomaticState from its brightness-active flag. It
 * publishes through a property manager only when the state differs from the last one remembered.
 * reset forgets that state and calls initialize on the property manager.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.brightnessautomatic;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusOperational;
import de.melvelor.register.machine.processor.api.measurement.feedback.BrightnessAutomaticState;

/**
 * Creates the BrightnessAutomaticState depending on whether it is active or not.
 */
public class BrightnessAutomaticStateAdapter implements Listenable.Listener<StatusOperational> {

    private final DefaultPropertyManager<BrightnessAutomaticState> baPropertyManager = new DefaultPropertyManager<>(
            BrightnessAutomaticStateAdapter.class.getSimpleName());
    /**
     * Set before change() is called, so if publishing throws, the new state still counts as
     * remembered and is not sent again until it changes.
     */
    private BrightnessAutomaticState currentState;


    @Override
    public void changed(StatusOperational statusOperational) {
        BrightnessAutomaticState newState;

        if (statusOperational.isBrightnessActive()) {
            newState = BrightnessAutomaticState.ACTIVE;
        }
        else {
            newState = BrightnessAutomaticState.INACTIVE;
        }

        // currentState is null at first and after reset, so the first status always publishes.
        // After that only a real change does.
        if (!newState.equals(currentState)) {
            currentState = newState;
            baPropertyManager.getChangeable().change(currentState);
        }

    }


    /**
     * Listeners attach here to receive each published ACTIVE or INACTIVE value.
     */
    public Listenable<BrightnessAutomaticState> getBrightnessAutomaticStateListenable() {
        return baPropertyManager.getListenable();
    }


    /**
     * Resets the current state.
     */
    public void reset() {
        // Clearing the state makes the next status publish even when it matches the state seen
        // before the reset.
        currentState = null;
        baPropertyManager.getChangeable().initialize();
    }
}
