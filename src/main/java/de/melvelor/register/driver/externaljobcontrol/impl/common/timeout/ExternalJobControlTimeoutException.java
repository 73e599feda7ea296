/*
 * Checked exception without a message, signalling that a task outlasted its limit.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.common.timeout;

public class ExternalJobControlTimeoutException extends Exception
{
    private static final long serialVersionUID = -6328238451213629228L;
}
