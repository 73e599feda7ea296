/*
 * Contract for running a task on another thread and waiting for it with a configurable millisecond
 * limit.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.common.timeout;

public interface ExternalJobControlTimeoutCommand
{
    void setTimeoutMs(int timeoutMillis);

    void execute(Runnable runnable)
            throws ExternalJobControlTimeoutException, ExternalJobControlTimeoutExecutionException;
}
