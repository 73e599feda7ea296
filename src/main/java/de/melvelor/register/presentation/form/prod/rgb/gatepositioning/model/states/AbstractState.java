/*
 * Base class for the gate positioning states; each state sends its start and end notifications to
 * its own GatePositioning callbacks.
 */
package de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.states;

import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.GatePositioning;

public abstract class AbstractState {
    protected AbstractState() {
    }
    public abstract void notifyAboutStart(GatePositioning movement);
    public abstract void notifyAboutEnd(GatePositioning movement);
}
