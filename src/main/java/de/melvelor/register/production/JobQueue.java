package de.melvelor.register.production;

import java.util.concurrent.Future;

/**
 * The JobQueue collects Jobs to be worked on. Allows only a certain number of jobs to be queued at a time.
 */
public interface JobQueue {  
  
  /**
   * Takes the next job from job queue.
   * 
   * @return The next job from the job queue.
   * @throws InterruptedException One of the waiting threads was interrupted.
   */
  JobQueueEntry take()
    throws InterruptedException;
  
  /**
   * Append a new job to an existing queue.
   * @param jobQueueParameter you want to append
   * @return Future object delivering the result of processing the job. 
   */
  Future<JobQueueResult> addJob( JobQueueParameter jobQueueParameter );
}
