package de.melvelor.register.presentation.bean.registercontrol;

/**
 * The constants of the RegisterControl.
 *
 */
public class RegisterControlConstants {

    /** the state at normal conditions */
    public static final int STATE_OK = 0;
    /** the state at warning conditions */
    public static final int STATE_WARNING = 1;
    /** the state at error conditions */
    public static final int STATE_ERROR = 2;

}
