/*
 * Checked exception carrying, as its cause, the failure that ended waiting on a timed task.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.common.timeout;

public class ExternalJobControlTimeoutExecutionException extends Exception
{
    private static final long serialVersionUID = -6328238451213629227L;

    public ExternalJobControlTimeoutExecutionException(Throwable cause)
    {
        super(cause);
    }
}
