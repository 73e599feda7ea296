package de.melvelor.register.production;

import java.util.concurrent.Callable;

/**
 * A hook for getting the results of the job queue entry.
 * The result of the job queue is collected and handed over to the job queue. Via the future object. 
 * 
 * Some simple synchronization on a this-monitor is used to directly return 
 * the result from the Future object
 */
class JobQueueEntryResultListener implements Callable<JobQueueResult> {

  private JobQueueResult jobQueueResult;
  
  
  

  /**
   * Setting null also wakes waiters, but they go back to waiting.
   */
  synchronized void setJobQueueResult( JobQueueResult newJobQueueResult ) {
    this.jobQueueResult = newJobQueueResult;
    // there could be anyone waiting for a job queue result
    this.notifyAll();
  }

  // synchronized because of visibility
  private synchronized JobQueueResult getJobQueueResult() {
    return this.jobQueueResult;
  }
  
  @Override
  public JobQueueResult call()
    throws Exception {
    synchronized( this ) {
      // Loops because wait can return without a result being set; only a non-null result ends the
      // wait.
      while ( this.getJobQueueResult() == null ) {
        this.wait();
      }
    }
    return this.jobQueueResult;
  }
}
