/*
 * Idle state that only carries the enabled/supported property. The view follows that property
 * while this state is active, and the state forwards its start and end to the matching
 * GatePositioning callbacks.
 */
package de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.states;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.GatePositioning;

public class Inactive extends AbstractState {
    /**
     * Supplied by the caller and not owned here; observers add and remove their own listeners on
     * it.
     */
    private final Listenable<EnabledSupported> enabledSupportedListenable;
    Inactive(Listenable<EnabledSupported> enabledSupportedListenable) {
        this.enabledSupportedListenable = enabledSupportedListenable;
    }

    public Listenable<EnabledSupported> getEnabledSupportedListenable() {
        return enabledSupportedListenable;
    }
    @Override
    public void notifyAboutStart(GatePositioning movement) {
        movement.onInactiveStart(this);
    }
    @Override
    public void notifyAboutEnd(GatePositioning movement) {
        movement.onInactiveEnd(this);
    }
    @Override
    public String toString() {
        return Inactive.class.getSimpleName();
    }
}
