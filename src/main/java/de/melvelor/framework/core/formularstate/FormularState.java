package de.melvelor.framework.core.formularstate;

/**
 * The formular state enum holds different states a formular can have.
 */
public enum FormularState {
    /**
     * Represents the empty formular state. It states that there is nothing to do for the view.
     */
    DEFAULT,

    /**
     * Represents the state when data of a formular are invalid, for example hit an ok button but there are not all fields filled correctly a user have to correct.
     */
    INVALID,

    /**
     * A formular set to ALARM state when there must be an alarm visualized. The button trigger an action to get the corresponding controller and display the alarm dialog
     */
    ALARM;
}
