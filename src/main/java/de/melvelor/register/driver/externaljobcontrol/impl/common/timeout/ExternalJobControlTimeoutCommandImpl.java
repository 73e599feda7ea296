/*
 * Runs each task on a new named thread and waits up to timeoutMillis for it by joining. A system
 * property can switch on fake mode, where setTimeoutMs replaces any requested limit with
 * Integer.MAX_VALUE.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.common.timeout;

class ExternalJobControlTimeoutCommandImpl implements ExternalJobControlTimeoutCommand
{
    private static final int DEFAULT_TIMEOUT_MS = 6666;

    private static boolean fake;

    // In fake mode (system property set to "true") timeouts are effectively disabled.
    static
    {
        String fakeProperty = System.getProperty("melvelor.externaljobcontrol.fake");
        if(fakeProperty != null)
        {
            fake = fakeProperty.equals("true");
        }
        else
        {
            fake = false;
        }
    }

    private int timeoutMillis;

    private final String threadName;

    ExternalJobControlTimeoutCommandImpl(String threadName)
    {
        // Goes through the validating setter, so the default applies even in fake mode until
        // setTimeoutMs is called.
        setTimeoutMillis(DEFAULT_TIMEOUT_MS);

        this.threadName = threadName;
    }

    private synchronized void setTimeoutMillis(int timeoutMillis)
    {
        // Zero or negative values are rejected, since join(0) would wait with no limit.
        if(timeoutMillis < 1)
            throw new IllegalArgumentException("Parameter timeout("+timeoutMillis+") must be greater than zero.");

        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public synchronized void setTimeoutMs(int newTimeoutMillis)
    {
        if(!fake)
        {
            setTimeoutMillis(newTimeoutMillis);
        }
        else
        {
            setTimeoutMillis(Integer.MAX_VALUE);
        }
    }

    @Override
    public void execute(Runnable runnable) throws ExternalJobControlTimeoutException, ExternalJobControlTimeoutExecutionException
    {
        Thread thread = new Thread(runnable, threadName);

        thread.start();

        long startTime = System.currentTimeMillis();

        // Computed as a long, so Integer.MAX_VALUE in fake mode cannot overflow; with 6666 ms and
        // a start of 1000, endTime is 7666.
        long endTime = startTime + timeoutMillis;
        try
        {
            // Returns early once the thread finishes; the thread is not stopped if the wait runs
            // out.
            thread.join(timeoutMillis);

            if(System.currentTimeMillis() >= endTime)
                throw new ExternalJobControlTimeoutException();
        }
        catch(InterruptedException exception)
        {
            throw new ExternalJobControlTimeoutExecutionException(exception);
        }
        catch(Throwable exception)
        {
            throw new ExternalJobControlTimeoutExecutionException(exception);
        }
    }
}
