/*
 * Creates timeout commands; the given name becomes the name of each worker thread that execute
 * starts.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.common.timeout;

public class ExternalJobControlTimeoutCommandFactory
{
    public static ExternalJobControlTimeoutCommand createExternalJobControlTimeoutCommand(String threadName)
    {
        return new ExternalJobControlTimeoutCommandImpl(threadName);
    }
}
