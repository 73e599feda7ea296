/*
 * Base type for the mark-movement states; each subclass reports its own start and end to a
 * MarkMovement through its matching callbacks.
 */
package de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.states;

import de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.MarkMovement;

abstract public class AbstractState {

    protected AbstractState() {
    }

    abstract public void notifyAboutStart(MarkMovement needer);

    abstract public void notifyAboutEnd(MarkMovement needer);
}
