/*
 * Turns operational status updates into an AmeState, ACTIVE or INACTIVE, taken from the AMR-active
 * flag. It publishes through a property manager only when that value changes. Listeners attach
 * through the listenable, and the adapter itself is the listener for status updates. reset forgets
 * the remembered state and calls initialize on the property manager, so the next update publishes
 * afresh.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.amestate;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusOperational;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeState;

/**
 * Processes the change of the operational status and stores the current state together with the previous state.
 * It sends out a change if the current state differs from the previous.
 */
public class AmeStateAdapter implements Listenable.Listener<StatusOperational> {

    private final DefaultPropertyManager<AmeState> ameStatePropertyManager = new DefaultPropertyManager<>(
            AmeStateAdapter.class.getSimpleName());
    /**
     * Latest mapped value; written by changed and reset.
     */
    private AmeState ameState;
    /**
     * Last published value. It is set only after change() returns, so if publishing throws,
     * nothing is remembered and the same value is sent again on the next update.
     */
    private AmeState previousAmeState;


    /**
     * Listenable to attach to see the changes
     * @return The listenable.
     */
    public Listenable<AmeState> getAmeStateListenable() {
        return ameStatePropertyManager.getListenable();
    }


    /**
     * Called if the operational status is changed, this will update the ame state and send it out if a different ame state was read.
     * @param status The StatusChange that is provided.
     */
    @Override
    public void changed(final StatusOperational status) {
        // For example, a true AMR flag gives ACTIVE. That is dropped when the previous value was
        // ACTIVE, and sent when it was INACTIVE or null.
        ameState = status.isAmrActive() ? AmeState.ACTIVE : AmeState.INACTIVE;
        // A null previous state means nothing was published since construction or reset, so the
        // first status is always sent; after that only a switch between ACTIVE and INACTIVE is
        // sent.
        if (previousAmeState == null || !previousAmeState.equals(ameState)) {
            ameStatePropertyManager.getChangeable().change(ameState);
            previousAmeState = ameState;
        }
    }


    /**
     * Resets the current and previous state.
     */
    public void reset() {
        ameState = null;
        // Clearing the previous state makes the next status publish again, even when it matches
        // the state seen before the reset.
        previousAmeState = null;
        ameStatePropertyManager.getChangeable().initialize();
    }
}
