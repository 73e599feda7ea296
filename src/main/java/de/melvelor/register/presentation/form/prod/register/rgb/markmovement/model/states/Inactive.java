/*
 * Idle state that holds a Listenable of EnabledSupported for an observer to follow; on start and
 * end it calls the Inactive callbacks of the given MarkMovement with itself.
 */
package de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.states;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.MarkMovement;

public class Inactive extends AbstractState {

    private final Listenable<EnabledSupported> enabledSupportedListenable;

    /**
     * Package-private, so callers outside this package get instances through
     * MarkMovementStateFactory.
     */
    Inactive(Listenable<EnabledSupported> enabledSupportedListenable) {
        this.enabledSupportedListenable = enabledSupportedListenable;
    }

    public Listenable<EnabledSupported> getEnabledSupportedListenable() {
        return enabledSupportedListenable;
    }

    @Override
    public void notifyAboutStart(MarkMovement needer) {
        needer.onInactiveStart(this);
    }

    @Override
    public void notifyAboutEnd(MarkMovement needer) {
        needer.onInactiveEnd(this);
    }

    @Override
    public String toString() {
        return Inactive.class.getSimpleName();
    }
}
