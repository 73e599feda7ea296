/*
 * Publishes formular state changes to listeners. Each setFormularState call wraps the form and its
 * state in a new FormularStateEvent and pushes it through the changeable side of one property
 * manager. Subscribers attach to the listenable side of that same manager.
 */
package de.melvelor.framework.core.formularstate;

import de.melvelor.framework.core.IForm;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

/**
 * Is a handler of formular states. It provides methods to inform about a changed formularstate.
 */
public class FormularStateHandlerImpl implements FormularStateHandler {

    /**
     * One manager serves both sides, so every event passed to change reaches the listeners
     * obtained from getFormularStateEventListenable.
     */
    private final DefaultPropertyManager<FormularStateEvent> formularStateEventManager = new DefaultPropertyManager<FormularStateEvent>(FormularStateHandlerImpl.class.getSimpleName());

    @Override
    public Listenable<FormularStateEvent> getFormularStateEventListenable() {
        return formularStateEventManager.getListenable();
    }

    @Override
    public void setFormularState(IForm formular, FormularState formularState) {
        // A fresh event object is created on every call, even when the same form gets the same
        // state again.
        formularStateEventManager.getChangeable().change(new FormularStateEvent(formular, formularState));
    }
}
