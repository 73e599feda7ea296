/*
 * Checked exception TimeoutCommand throws when its wait reaches the time limit.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

public class TimeoutException extends Exception {

    private static final long serialVersionUID = -6328238451213629228L;

}
