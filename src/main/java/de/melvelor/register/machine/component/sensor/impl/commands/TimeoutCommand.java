/*
 * Runs a Runnable on a new named thread and waits for it at most timeoutMillis.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

class TimeoutCommand {

	private final int timeoutMillis;
	private final String threadName;

	TimeoutCommand(	final int timeoutMillis,
					final String threadName ) {
		if (timeoutMillis < 0) {throw new IllegalArgumentException("Parameter timeout(" + timeoutMillis + ") must be greater than zero.");}
		this.timeoutMillis = timeoutMillis;
		this.threadName = threadName;
	}

	public void execute(final Runnable runnable) throws TimeoutException, TimeoutExecutionException {
		final Thread thread = new Thread(runnable, threadName);
		thread.start();
		final long startTime = System.currentTimeMillis();
		final long endTime = startTime + timeoutMillis;
		try {thread.join(timeoutMillis);}
		catch (final InterruptedException exception) {throw new TimeoutExecutionException(exception);}
		catch (final Throwable exception) {throw new TimeoutExecutionException(exception);}
		// The timeout is judged by elapsed time. For example, 500 ms from t=1000 gives endTime
		// 1500, and returning at or after 1500 throws even if the thread has finished; a timed-out
		// thread keeps running. With 0, join waits without limit.
		if (System.currentTimeMillis() >= endTime) {throw new TimeoutException();}
	}
}
