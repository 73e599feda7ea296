package de.melvelor.framework.core.formularstate;

import de.melvelor.framework.core.IForm;

/**
 * Formular state event. It is used describing the formular state.
 * @see FormularState
 */
public class FormularStateEvent {

    /**
     * Both fields are set once in the constructor and never reassigned. Neither the form nor the
     * state is checked for null.
     */
    private final IForm eventFormular;
    private final FormularState formularState;

    /**
     * Constructs a new instance.
     * @param eventFormular the source of this event
     * @param formularState the describing state
     */
    public FormularStateEvent(IForm eventFormular, FormularState formularState) {
        this.eventFormular = eventFormular;
        this.formularState = formularState;
    }

    /**
     * Gets the source formular from which this event occurs.
     * @return the source formular
     */
    public IForm getEventFormular() {
        return eventFormular;
    }

    /**
     * Gets the formular state of the source formular.
     * @return the formular state
     */
    public FormularState getFormularState() {
        return formularState;
    }

}
