/*
 * Turns the inherited enabled value and the latest AME state into a Boolean start trigger: true
 * while enabled and the AME is INACTIVE, false otherwise. connect registers for AME state changes
 * after the superclass connects, and disconnect removes that registration. Each change is stored
 * and re-evaluated under this manager's lock.
 */
package de.melvelor.register.machinestate.convenience.impl.amr;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.Command;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeState;
import de.melvelor.register.machinestate.convenience.impl.common.MultipleChangedManagerCommon;

/**
 * Informs the associated listeners about a changed amr start
 * trigger state.
 */
class MultipleAmrStartChangedManager extends MultipleChangedManagerCommon {

    private final Listenable.Listener<AmeState> ameStateListener;
    private final Listenable<AmeState> ameListenable;

    /**
     * Null until the first AME state arrives.
     */
    private AmeState ameState = null;

    @Override
    public void update() {
        // While either input is still null, the trigger keeps its last value instead of turning
        // false.
        if (enabledSupported != null && ameState != null) {
            // Trigger if enabled and the AME is inactive
            if (EnabledSupported.ENABLED.equals(enabledSupported) && ameState == AmeState.INACTIVE) {
                propertyManager.getChangeable().change(Boolean.TRUE);
            } else {
                propertyManager.getChangeable().change(Boolean.FALSE);
            }
        }
    }

    @Override
    public void connect() {
        super.connect();
        ameListenable.addListener(ameStateListener);
    }

    @Override
    public void disconnect() {
        super.disconnect();
        ameListenable.removeListener(ameStateListener);
    }

    MultipleAmrStartChangedManager(Command executeAme, Listenable<AmeState> ameListenable) {
        super(executeAme);
        this.ameListenable = ameListenable;
        this.ameStateListener = new Listenable.Listener<AmeState>() {
            @Override
            public void changed(AmeState newAmeState) {
                // Locks the manager so that storing the state and re-evaluating it happen as one
                // step.
                synchronized (MultipleAmrStartChangedManager.this) {
                    ameState = newAmeState;
                    update();
                }
            }
        };
    }

}
