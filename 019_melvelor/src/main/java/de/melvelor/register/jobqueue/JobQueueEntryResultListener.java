/*
 * Hands one job's result from the queue worker to the pool thread running call, which blocks until
 * the result is set.
 */
package de.melvelor.register.jobqueue;

import java.util.concurrent.Callable;

/**
 * Returns the Result.
 *
 */
class JobQueueEntryResultListener implements Callable<JobQueueResult> {

  private JobQueueResult jobQueueResult;

  synchronized void setJobQueueResult(JobQueueResult newJobQueueResult) {
    jobQueueResult = newJobQueueResult;
    notifyAll();
  }

  private synchronized JobQueueResult getJobQueueResult() {
    return jobQueueResult;
  }

  @Override
  public JobQueueResult call() throws Exception {
    synchronized (this) {
      // Loops rather than waiting once, so a spurious wakeup with no result yet just waits again.
      while (getJobQueueResult() == null) {
        wait();
      }
    }
    return jobQueueResult;
  }
}
