/*
 * Runs a task on a new named thread and waits for it at most a fixed number of milliseconds.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

class TimeoutCommand {

    private final int timeoutMillis;
    private final String threadName;

    /**
     * @param timeoutMillis
     *            in millis, must not be negative.
     */
    TimeoutCommand(int timeoutMillis, String threadName) {
        super();
        if (timeoutMillis < 0) {
            throw new IllegalArgumentException("Parameter timeout(" + timeoutMillis
                    + ") must be greater than zero.");
        }
        this.timeoutMillis = timeoutMillis;
        this.threadName = threadName;
    }

    public void execute(Runnable runnable) throws TimeoutException, TimeoutExecutionException {
        Thread thread = new Thread(runnable, threadName);
        thread.start();
        long startTime = System.currentTimeMillis();
        long endTime = startTime + timeoutMillis;
        try {
            // Waits up to timeoutMillis. The thread is never interrupted, so it keeps running
            // after a timeout, and exceptions inside the runnable stay on that thread.
            thread.join(timeoutMillis);
        } catch (InterruptedException exception) {
            throw new TimeoutExecutionException(exception);
        } catch (Throwable exception) {
            throw new TimeoutExecutionException(exception);
        }

        // For example, with a 500 ms timeout, a task ending after 200 ms returns normally. A task
        // still running makes join return near 500 ms, and this check then throws.
        if (System.currentTimeMillis() >= endTime) {
            throw new TimeoutException();
        }
    }
}
